-- Stand-in for the app's XMPP servers (HOSTS.md H1, H2), run by stubs/hosts.sh on 127.0.0.1 only.
--   hub.example      : ConnectionManager's link, c2s 5222, no TLS, SASL PLAIN, in-band registration,
--                      rosters, ping. Gateways (stubs.gateway.Gateway) log in here as gw_<sn>@hub.example.
--   cluster.openfire : SmackHelper's chat link, c2s 8222, TLS required (self-signed certificate made
--                      by hosts.sh into $HOSTS_RUN and trusted by the JVM through javax.net.ssl.trustStore).
-- Paths come from the environment that hosts.sh sets (HOSTS_RUN = run directory).
local run = ENV_HOSTS_RUN or "/tmp/hosts_prosody"

run_as_root = true            -- stay the current user, even when that is root (CI containers)
pidfile = run .. "/prosody.pid"
data_path = run .. "/data"
certificates = run .. "/certs"
log = { info = run .. "/prosody.log"; error = run .. "/prosody.err" }

interfaces = { "127.0.0.1" }
c2s_ports = { 5222, 8222 }
c2s_direct_tls_ports = {}
s2s_ports = {}
component_ports = {}
http_ports = {}
https_ports = {}

modules_enabled = { "roster"; "saslauth"; "tls"; "disco"; "ping"; "register"; "posix"; "private"; "vcard_legacy" }
modules_disabled = { "s2s"; "offline" }

authentication = "internal_plain"
allow_registration = true
registration_throttle_max = 1000
registration_throttle_period = 1

VirtualHost "hub.example"
    c2s_require_encryption = false
    allow_unencrypted_plain_auth = true

VirtualHost "cluster.openfire"
    c2s_require_encryption = true
    ssl = { key = run .. "/chat.key"; certificate = run .. "/chat.crt" }
