/*
 * Stand-in for libSBEngine, the vendor's native box engine behind
 * com.callator.smart360.assistant.model.smartboxengine.SmartBoxEngine (no registry serves it).
 * It keeps, in this process's memory, what the box server and the boxes would keep: the boxes bound
 * to each account with their users and reminders, and each box's player. Every request returns a
 * request id (> 0) and answers at once through SmartBoxEngine's static *_CALLBACK methods, which
 * hand the reply to the box / music listener groups. Requests the app's jobs don't use return -1.
 * Built at build time with gcc into target/native/libSBEngine.so (pom.xml).
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

#define N(name) JNIEXPORT jlong JNICALL Java_com_callator_smart360_assistant_model_smartboxengine_SmartBoxEngine_##name
/* Unused requests: the extra arguments the caller passes are ignored. */
#define NONE(name) N(name)(JNIEnv *e, jclass c) { return -1; }
#define S 128

typedef struct { char id[S], phone[S]; int is_default; } user_t; /* is_default: the user's default box */
typedef struct { char id[S], type[S], time[S], content[4 * S]; jboolean overdue, executed; } remind_t;
typedef struct {
    char sn[S], name[S], env[S];
    user_t users[8]; int nusers;
    remind_t rem[32]; int nrem;
} box_t;

static box_t boxes[16];
static int nboxes;
static char cur_id[S], cur_phone[S], server_url[2 * S];
static jlong req;

static void cstr(JNIEnv *e, jstring s, char *buf, size_t n) {
    buf[0] = 0;
    if (s == NULL) return;
    const char *u = (*e)->GetStringUTFChars(e, s, NULL);
    snprintf(buf, n, "%s", u);
    (*e)->ReleaseStringUTFChars(e, s, u);
}

static jobject newobj(JNIEnv *e, const char *cls) {
    jclass k = (*e)->FindClass(e, cls);
    return (*e)->NewObject(e, k, (*e)->GetMethodID(e, k, "<init>", "()V"));
}

static void setstr(JNIEnv *e, jobject o, const char *f, const char *v) {
    jclass k = (*e)->GetObjectClass(e, o);
    (*e)->SetObjectField(e, o, (*e)->GetFieldID(e, k, f, "Ljava/lang/String;"), (*e)->NewStringUTF(e, v));
}

static void getstr(JNIEnv *e, jobject o, const char *f, char *buf, size_t n) {
    jclass k = (*e)->GetObjectClass(e, o);
    cstr(e, (*e)->GetObjectField(e, o, (*e)->GetFieldID(e, k, f, "Ljava/lang/String;")), buf, n);
}

static void setbool(JNIEnv *e, jobject o, const char *f, jboolean v) {
    (*e)->SetBooleanField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), f, "Z"), v);
}

static jboolean getbool(JNIEnv *e, jobject o, const char *f) {
    return (*e)->GetBooleanField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), f, "Z"));
}

static jobject list_new(JNIEnv *e) { return newobj(e, "java/util/ArrayList"); }

static void list_add(JNIEnv *e, jobject l, jobject o) {
    jclass k = (*e)->GetObjectClass(e, l);
    (*e)->CallBooleanMethod(e, l, (*e)->GetMethodID(e, k, "add", "(Ljava/lang/Object;)Z"), o);
}

static int list_size(JNIEnv *e, jobject l) {
    if (l == NULL) return 0;
    return (*e)->CallIntMethod(e, l, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, l), "size", "()I"));
}

static jobject list_get(JNIEnv *e, jobject l, int i) {
    return (*e)->CallObjectMethod(e, l, (*e)->GetMethodID(e, (*e)->GetObjectClass(e, l), "get", "(I)Ljava/lang/Object;"), i);
}

/* ---- box replies ---- */

static void box_info_cb(JNIEnv *e, jclass c, int cmd, jlong result, const char *msg) {
    jmethodID m = (*e)->GetStaticMethodID(e, c, "BOXINFO_CALLBACK", "(IJLjava/lang/String;)V");
    (*e)->CallStaticVoidMethod(e, c, m, (jint) cmd, result, (*e)->NewStringUTF(e, msg));
}

static box_t *find_box(const char *sn) {
    for (int i = 0; i < nboxes; i++) if (strcmp(boxes[i].sn, sn) == 0) return &boxes[i];
    return NULL;
}

static int find_user(box_t *b, const char *phone) {
    for (int i = 0; i < b->nusers; i++) if (strcmp(b->users[i].phone, phone) == 0) return i;
    return -1;
}

static jobject box_obj(JNIEnv *e, box_t *b) {
    jobject o = newobj(e, "com/callator/smart360/assistant/devicemanager/SBBoxInfo");
    setstr(e, o, "mSn", b->sn);
    setstr(e, o, "mName", b->name);
    setstr(e, o, "mEnvironment", b->env);
    setbool(e, o, "mIsOnline", JNI_TRUE);
    int me = find_user(b, cur_phone);
    setbool(e, o, "mIsDefaultDevice", me >= 0 && b->users[me].is_default);
    jobject users = list_new(e);
    for (int i = 0; i < b->nusers; i++) {
        jobject u = newobj(e, "com/callator/smart360/assistant/devicemanager/SBUserInfo");
        setstr(e, u, "mUserID", b->users[i].id);
        setstr(e, u, "mUserName", b->users[i].phone);
        setstr(e, u, "mPhoneNum", b->users[i].phone);
        list_add(e, users, u);
    }
    (*e)->SetObjectField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "mUserInfo", "Ljava/util/ArrayList;"), users);
    return o;
}

/* The server pushes a bound box's state (users included) when it changes. */
static void box_changed(JNIEnv *e, jclass c, box_t *b) {
    jmethodID m = (*e)->GetStaticMethodID(e, c, "BOXONOFFLINE_CALLBACK", "(Lcom/callator/smart360/assistant/devicemanager/SBBoxInfo;)V");
    (*e)->CallStaticVoidMethod(e, c, m, box_obj(e, b));
}

N(SmartBoxEng_1Create)(JNIEnv *e, jclass c, jstring imei, jstring version, jstring name, jstring id, jstring phone, jstring path) {
    cstr(e, id, cur_id, S);
    cstr(e, phone, cur_phone, S);
    return 0;
}

N(SmartBoxEng_1Destroy)(JNIEnv *e, jclass c) {
    cur_id[0] = cur_phone[0] = 0;
    return 0;
}

N(SmartBoxEng_1SetServerUrl)(JNIEnv *e, jclass c, jstring url) {
    cstr(e, url, server_url, sizeof server_url);
    return 0;
}

N(Assistant_1Online)(JNIEnv *e, jclass c) {
    box_info_cb(e, c, 196614, cur_phone[0] ? 0 : 1, cur_phone[0] ? "" : "engine not created");
    return ++req;
}

N(Assistant_1Offline)(JNIEnv *e, jclass c) {
    box_info_cb(e, c, 196615, 0, "");
    return ++req;
}

/* The boxes bound to the account the engine was created with. */
N(SmartBox_1GetBoxList)(JNIEnv *e, jclass c) {
    jclass k = (*e)->FindClass(e, "com/callator/smart360/assistant/devicemanager/SBBoxInfo");
    jobjectArray arr = (*e)->NewObjectArray(e, nboxes, k, NULL);
    int n = 0;
    for (int i = 0; i < nboxes && cur_phone[0]; i++)
        if (find_user(&boxes[i], cur_phone) >= 0) (*e)->SetObjectArrayElement(e, arr, n++, box_obj(e, &boxes[i]));
    jmethodID m = (*e)->GetStaticMethodID(e, c, "BOXLIST_CALLBACK", "(JI[Lcom/callator/smart360/assistant/devicemanager/SBBoxInfo;)V");
    (*e)->CallStaticVoidMethod(e, c, m, (jlong) (cur_phone[0] ? 0 : 1), n, arr);
    return ++req;
}

/* The app sends (user's phone, box SN). */
N(SmartBox_1Bind)(JNIEnv *e, jclass c, jstring user, jstring sn) {
    char phone[S], s[S];
    cstr(e, user, phone, S);
    cstr(e, sn, s, S);
    box_t *b = find_box(s);
    if (b == NULL && nboxes < 16) {
        b = &boxes[nboxes++];
        memset(b, 0, sizeof *b);
        snprintf(b->sn, S, "%s", s);
        snprintf(b->name, S, "小智");
    }
    if (b == NULL || !phone[0] || (find_user(b, phone) < 0 && b->nusers == 8)) {
        box_info_cb(e, c, 196610, 1, "bind failed");
        return ++req;
    }
    if (find_user(b, phone) < 0) {
        user_t *u = &b->users[b->nusers++];
        snprintf(u->phone, S, "%s", phone);
        snprintf(u->id, S, "%s", strcmp(phone, cur_phone) == 0 && cur_id[0] ? cur_id : phone);
    }
    box_info_cb(e, c, 196610, 0, s);
    box_changed(e, c, b);
    return ++req;
}

N(SmartBox_1UnBind)(JNIEnv *e, jclass c, jstring user, jstring sn) {
    char phone[S], s[S];
    cstr(e, user, phone, S);
    cstr(e, sn, s, S);
    box_t *b = find_box(s);
    int i = b ? find_user(b, phone) : -1;
    if (i < 0) {
        box_info_cb(e, c, 196611, 1, "not bound");
        return ++req;
    }
    b->users[i] = b->users[--b->nusers];
    box_info_cb(e, c, 196611, 0, s);
    box_changed(e, c, b);
    if (b->nusers == 0) *b = boxes[--nboxes];
    return ++req;
}

/* Name and area ("environment") of a box. */
N(SmartBox_1SetParam)(JNIEnv *e, jclass c, jstring sn, jstring nick, jboolean bt, jstring wakeup, jstring env) {
    char s[S];
    cstr(e, sn, s, S);
    box_t *b = find_box(s);
    if (b != NULL) {
        cstr(e, nick, b->name, S);
        cstr(e, env, b->env, S);
    }
    box_info_cb(e, c, 196613, b ? 0 : 1, s);
    return ++req;
}

N(SmartBox_1SetDefaultDevice)(JNIEnv *e, jclass c, jstring sn) {
    char s[S];
    cstr(e, sn, s, S);
    box_t *b = find_box(s);
    int ok = b != NULL && find_user(b, cur_phone) >= 0;
    for (int i = 0; ok && i < nboxes; i++) {
        int me = find_user(&boxes[i], cur_phone);
        if (me >= 0) boxes[i].users[me].is_default = &boxes[i] == b;
    }
    box_info_cb(e, c, 196619, ok ? 0 : 1, s);
    return ++req;
}

/* ---- reminders ---- */

static void remind_cb(JNIEnv *e, jclass c, jlong result, box_t *b) {
    jobject l = list_new(e);
    for (int i = 0; b && i < b->nrem; i++) {
        remind_t *r = &b->rem[i];
        jobject o = newobj(e, "com/callator/smart360/assistant/devicemanager/SBRemindInfo");
        setstr(e, o, "mEventId", r->id);
        setstr(e, o, "mEventType", r->type);
        setstr(e, o, "mExecuteTime", r->time);
        setstr(e, o, "mEventContent", r->content);
        setbool(e, o, "mIsOverDue", r->overdue);
        setbool(e, o, "mIsExecute", r->executed);
        list_add(e, l, o);
    }
    jmethodID m = (*e)->GetStaticMethodID(e, c, "BOXGETREMINDINFO_CALLBACK", "(JLjava/util/ArrayList;)V");
    (*e)->CallStaticVoidMethod(e, c, m, result, l);
}

static int find_remind(box_t *b, const char *id) {
    for (int i = 0; i < b->nrem; i++) if (strcmp(b->rem[i].id, id) == 0) return i;
    return -1;
}

N(GetAllRemindMemos)(JNIEnv *e, jclass c, jstring sn) {
    char s[S];
    cstr(e, sn, s, S);
    box_t *b = find_box(s);
    remind_cb(e, c, b ? 0 : 1, b);
    return ++req;
}

/* Adds the entries not yet kept (by event id) and replaces the others. */
N(UpdateRemindMemo)(JNIEnv *e, jclass c, jstring sn, jobject list) {
    char s[S], id[S];
    cstr(e, sn, s, S);
    box_t *b = find_box(s);
    for (int i = 0; b && i < list_size(e, list); i++) {
        jobject o = list_get(e, list, i);
        getstr(e, o, "mEventId", id, S);
        int k = find_remind(b, id);
        if (k < 0 && b->nrem == 32) continue;
        remind_t *r = &b->rem[k < 0 ? b->nrem++ : k];
        snprintf(r->id, S, "%s", id);
        getstr(e, o, "mEventType", r->type, S);
        getstr(e, o, "mExecuteTime", r->time, S);
        getstr(e, o, "mEventContent", r->content, sizeof r->content);
        r->overdue = getbool(e, o, "mIsOverDue");
        r->executed = getbool(e, o, "mIsExecute");
    }
    box_info_cb(e, c, 196623, b ? 0 : 1, s);
    return ++req;
}

N(DeleteRemindMemo)(JNIEnv *e, jclass c, jstring sn, jobject list) {
    char s[S], id[S];
    cstr(e, sn, s, S);
    box_t *b = find_box(s);
    for (int i = 0; b && i < list_size(e, list); i++) {
        getstr(e, list_get(e, list, i), "mEventId", id, S);
        int k = find_remind(b, id);
        if (k >= 0) b->rem[k] = b->rem[--b->nrem];
    }
    box_info_cb(e, c, 196624, b ? 0 : 1, s);
    return ++req;
}

/* ---- the SN in a box's QR code: "SBSN" + hex of each byte xor 0x5A ---- */

JNIEXPORT jstring JNICALL Java_com_callator_smart360_assistant_model_smartboxengine_SmartBoxEngine_SnEncrypt(JNIEnv *e, jclass c, jstring sn) {
    char s[S], out[2 * S + 5] = "SBSN";
    cstr(e, sn, s, S);
    for (size_t i = 0; s[i]; i++) sprintf(out + 4 + 2 * i, "%02X", (unsigned char) s[i] ^ 0x5A);
    return (*e)->NewStringUTF(e, out);
}

/* NULL when the text is not an encrypted SN. */
JNIEXPORT jstring JNICALL Java_com_callator_smart360_assistant_model_smartboxengine_SmartBoxEngine_SnDecrypt(JNIEnv *e, jclass c, jstring text) {
    char t[2 * S + 5], out[S];
    unsigned v;
    cstr(e, text, t, sizeof t);
    size_t n = strlen(t);
    if (n <= 4 || strncmp(t, "SBSN", 4) != 0 || (n - 4) % 2 != 0) return NULL;
    for (size_t i = 0; i < (n - 4) / 2; i++) {
        if (strspn(t + 4 + 2 * i, "0123456789ABCDEF") < 2 || sscanf(t + 4 + 2 * i, "%2X", &v) != 1) return NULL;
        out[i] = (char) (v ^ 0x5A);
        out[i + 1] = 0;
    }
    return (*e)->NewStringUTF(e, out);
}

/* Network and XMPP notices: nothing to do here. */
N(WifiStatusChanged)(JNIEnv *e, jclass c, jboolean connected) { return 0; }
N(XMPP_1OnReceive)(JNIEnv *e, jclass c, jstring msg) { return 0; }

NONE(SmartBox_1GetVersionInfo)
NONE(SmartBox_1UpdateVersion)
NONE(SmartBox_1GetWifiInfo)
NONE(SmartBox_1SetDeviceWlan)

/* ---- the boxes' players: a small catalogue to play and search ---- */

typedef struct { char uid[S], name[S], artist[S], album[S]; int duration; char url[2 * S]; } song_t;
static const song_t catalogue[] = {
    {"song-1", "茉莉花", "群星", "中国民歌", 180}, {"song-2", "小河淌水", "群星", "中国民歌", 210},
    {"song-3", "月亮代表我的心", "邓丽君", "邓丽君精选", 205}, {"song-4", "甜蜜蜜", "邓丽君", "邓丽君精选", 215},
    {"song-5", "稻香", "周杰伦", "魔杰座", 223}, {"song-6", "晴天", "周杰伦", "叶惠美", 269},
};
#define NCAT ((int) (sizeof catalogue / sizeof catalogue[0]))
/* Each box has its own player: three lists (1 playing, 2 favourite, 3 history), search words, state. */
typedef struct {
    char sn[S];
    song_t lists[4][32];
    int nlist[4];
    char history_words[10][S];
    int nwords;
    int playing, volume, cur, position;
    char mode[S];
} player_t;
static player_t players[16];
static int nplayers;

/* The handle Music_Create gave out, or NULL. */
static player_t *P(jlong h) { return h >= 1 && h <= nplayers ? &players[h - 1] : NULL; }
#define PLAYER player_t *p = P(h); if (p == NULL) return -1;

static jobject song_obj(JNIEnv *e, const song_t *s) {
    jobject o = newobj(e, "com/callator/smart360/assistant/model/smartboxengine/media/SBSongInfo");
    setstr(e, o, "mUniqueId", s->uid);
    setstr(e, o, "mSongName", s->name);
    setstr(e, o, "mArtist", s->artist);
    setstr(e, o, "mSourceAddr", s->url[0] ? s->url : s->uid);
    (*e)->SetIntField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "mDuration", "I"), s->duration);
    return o;
}

static void song_from(JNIEnv *e, jobject o, song_t *s) {
    memset(s, 0, sizeof *s);
    getstr(e, o, "mUniqueId", s->uid, S);
    getstr(e, o, "mSongName", s->name, S);
    getstr(e, o, "mArtist", s->artist, S);
    getstr(e, o, "mSourceAddr", s->url, sizeof s->url);
    s->duration = (*e)->GetIntField(e, o, (*e)->GetFieldID(e, (*e)->GetObjectClass(e, o), "mDuration", "I"));
}

static int find_song(player_t *p, int type, const char *uid) {
    for (int i = 0; i < p->nlist[type]; i++) if (strcmp(p->lists[type][i].uid, uid) == 0) return i;
    return -1;
}

static void push_history(player_t *p, const song_t *s) {
    int i = find_song(p, 3, s->uid);
    if (i < 0 && p->nlist[3] < 32) i = p->nlist[3]++;
    if (i >= 0) p->lists[3][i] = *s;
}

static jobject state_obj(JNIEnv *e, player_t *p) {
    jobject o = newobj(e, "com/callator/smart360/assistant/model/smartboxengine/media/SBMusicPlayState");
    jclass k = (*e)->GetObjectClass(e, o);
    setstr(e, o, "mPlayPipe", p->cur >= 0 ? "Remote" : ""); /* the box streams its songs */
    setstr(e, o, "mPlayState", p->playing ? "playing" : "pause");
    setstr(e, o, "mPlayMode", p->mode);
    (*e)->SetIntField(e, o, (*e)->GetFieldID(e, k, "mSongVolume", "I"), p->volume);
    setstr(e, o, "mUniqueId", ""); /* no song yet: empty, never null */
    setstr(e, o, "mSongName", "");
    setstr(e, o, "mArtist", "");
    if (p->cur >= 0 && p->cur < p->nlist[1]) {
        song_t *s = &p->lists[1][p->cur];
        setstr(e, o, "mUniqueId", s->uid);
        setstr(e, o, "mSongName", s->name);
        setstr(e, o, "mArtist", s->artist);
        (*e)->SetIntField(e, o, (*e)->GetFieldID(e, k, "mDuration", "I"), s->duration);
        (*e)->SetIntField(e, o, (*e)->GetFieldID(e, k, "mPostion", "I"), p->position);
        setbool(e, o, "mIsCollect", find_song(p, 2, s->uid) >= 0);
    }
    return o;
}

/* Answers a player command, then pushes the new player state. */
static jlong music_done(JNIEnv *e, jclass c, player_t *p, int cmd, jlong result) {
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_CALLBACK", "(IJLjava/lang/Object;)V"), (jint) cmd, result, NULL);
    if (result == 0)
        (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_PLAYSTATE_CALLBACK",
                "(Lcom/callator/smart360/assistant/model/smartboxengine/media/SBMusicPlayState;)V"), state_obj(e, p));
    return ++req;
}

/* The box pushes songs that enter one of its lists (MUSIC_SONGADDED_CALLBACK). */
static void songs_added(JNIEnv *e, jclass c, int type, jobject list) {
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_SONGADDED_CALLBACK", "(ILjava/util/ArrayList;)V"), (jint) type, list);
}

static void play_at(JNIEnv *e, jclass c, player_t *p, int i) {
    p->cur = i;
    p->position = 0;
    p->playing = 1;
    int known = find_song(p, 3, p->lists[1][i].uid) >= 0;
    push_history(p, &p->lists[1][i]);
    if (!known) {
        jobject l = list_new(e);
        list_add(e, l, song_obj(e, &p->lists[1][i]));
        songs_added(e, c, 3, l);
    }
}

static jobject songs(JNIEnv *e, player_t *p, int type);

/* The box reports its three lists to a player the app opens (MUSIC_UPDATESONG_CALLBACK, one chunk each). */
static jlong opened(JNIEnv *e, jclass c, player_t *p) {
    for (int t = 1; t <= 3; t++)
        (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_UPDATESONG_CALLBACK", "(JILjava/util/ArrayList;Z)V"),
                (jlong) 0, (jint) t, songs(e, p, t), JNI_TRUE);
    return p - players + 1;
}

N(Music_1Create)(JNIEnv *e, jclass c, jstring sn) {
    char s[S];
    cstr(e, sn, s, S);
    for (int i = 0; i < nplayers; i++) if (strcmp(players[i].sn, s) == 0) return opened(e, c, &players[i]);
    if (nplayers == 16) return -1;
    player_t *p = &players[nplayers++];
    memset(p, 0, sizeof *p);
    snprintf(p->sn, S, "%s", s);
    p->volume = 50;
    p->cur = -1;
    strcpy(p->mode, "sequence");
    for (int i = 0; i < NCAT; i++) p->lists[1][i] = catalogue[i]; /* a new box plays its catalogue */
    p->nlist[1] = NCAT;
    return opened(e, c, p);
}

N(Music_1Destroy)(JNIEnv *e, jclass c, jlong h) { PLAYER return 0; }

/* Play / pause. */
JNIEXPORT jlong JNICALL Java_com_callator_smart360_assistant_model_smartboxengine_SmartBoxEngine_Music_1Play__J(JNIEnv *e, jclass c, jlong h) {
    PLAYER
    if (p->cur < 0 && p->nlist[1] > 0) { play_at(e, c, p, 0); return music_done(e, c, p, 65537, 0); }
    p->playing = !p->playing;
    return music_done(e, c, p, 65556, p->nlist[1] > 0 ? 0 : 1);
}

JNIEXPORT jlong JNICALL Java_com_callator_smart360_assistant_model_smartboxengine_SmartBoxEngine_Music_1Play__JLjava_lang_String_2(JNIEnv *e, jclass c, jlong h, jstring uid) {
    PLAYER
    char u[S];
    cstr(e, uid, u, S);
    int i = find_song(p, 1, u);
    if (i >= 0) play_at(e, c, p, i);
    return music_done(e, c, p, 65537, i >= 0 ? 0 : 1);
}

N(Music_1Pause)(JNIEnv *e, jclass c, jlong h) { PLAYER p->playing = 0; return music_done(e, c, p, 65538, 0); }
N(Music_1Stop)(JNIEnv *e, jclass c, jlong h) { PLAYER p->playing = 0; p->position = 0; return music_done(e, c, p, 65539, 0); }

static jlong step(JNIEnv *e, jclass c, player_t *p, int cmd, int d) {
    if (p->nlist[1] == 0) return music_done(e, c, p, cmd, 1);
    play_at(e, c, p, ((p->cur < 0 ? 0 : p->cur) + d + p->nlist[1]) % p->nlist[1]);
    return music_done(e, c, p, cmd, 0);
}

N(Music_1PrevSong)(JNIEnv *e, jclass c, jlong h) { PLAYER return step(e, c, p, 65540, -1); }
N(Music_1NextSong)(JNIEnv *e, jclass c, jlong h) { PLAYER return step(e, c, p, 65541, 1); }
N(Music_1SingleLoop)(JNIEnv *e, jclass c, jlong h) { PLAYER strcpy(p->mode, "singleLoop"); return music_done(e, c, p, 65544, 0); }
N(Music_1Sequence)(JNIEnv *e, jclass c, jlong h) { PLAYER strcpy(p->mode, "sequence"); return music_done(e, c, p, 65545, 0); }
N(Music_1Random)(JNIEnv *e, jclass c, jlong h) { PLAYER strcpy(p->mode, "random"); return music_done(e, c, p, 65546, 0); }
N(Music_1ListLoop)(JNIEnv *e, jclass c, jlong h) { PLAYER strcpy(p->mode, "listLoop"); return music_done(e, c, p, 65557, 0); }

N(Music_1SetVolume)(JNIEnv *e, jclass c, jlong h, jint v) {
    PLAYER
    if (v >= 0 && v <= 100) p->volume = v;
    return music_done(e, c, p, 65547, v >= 0 && v <= 100 ? 0 : 1);
}

N(Music_1Seek)(JNIEnv *e, jclass c, jlong h, jstring uid, jint pos) {
    PLAYER
    char u[S];
    cstr(e, uid, u, S);
    int ok = p->cur >= 0 && strcmp(p->lists[1][p->cur].uid, u) == 0;
    if (ok) p->position = pos;
    return music_done(e, c, p, 65555, ok ? 0 : 1);
}

N(Music_1GetPlayState)(JNIEnv *e, jclass c, jlong h) {
    PLAYER
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_GETPLAYSTATE_CALLBACK",
            "(JLcom/callator/smart360/assistant/model/smartboxengine/media/SBMusicPlayState;)V"), (jlong) 0, state_obj(e, p));
    return ++req;
}

static jobject songs(JNIEnv *e, player_t *p, int type) {
    jobject l = list_new(e);
    for (int i = 0; i < p->nlist[type]; i++) list_add(e, l, song_obj(e, &p->lists[type][i]));
    return l;
}

static jlong get_list(JNIEnv *e, jclass c, player_t *p, const char *cb, int type) {
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, cb, "(JLjava/util/ArrayList;Z)V"), (jlong) 0, songs(e, p, type), JNI_TRUE);
    return ++req;
}

N(Music_1GetPlayingList)(JNIEnv *e, jclass c, jlong h) { PLAYER return get_list(e, c, p, "MUSIC_GETPLAYINGLIST_CALLBACK", 1); }
N(Music_1GetFavouriteList)(JNIEnv *e, jclass c, jlong h) { PLAYER return get_list(e, c, p, "MUSIC_GETFAVOURITELIST_CALLBACK", 2); }
N(Music_1GetHistoryList)(JNIEnv *e, jclass c, jlong h) { PLAYER return get_list(e, c, p, "MUSIC_GETHISTORYLIST_CALLBACK", 3); }

N(Music_1RemoveSong)(JNIEnv *e, jclass c, jlong h, jint type, jobject ids) {
    PLAYER
    char u[S];
    int ok = type >= 1 && type <= 3;
    for (int i = 0; ok && i < list_size(e, ids); i++) {
        cstr(e, list_get(e, ids, i), u, S);
        int k = find_song(p, type, u);
        if (k < 0) continue;
        memmove(&p->lists[type][k], &p->lists[type][k + 1], (p->nlist[type] - k - 1) * sizeof(song_t));
        p->nlist[type]--;
        if (type == 1 && p->cur == k) { p->cur = -1; p->playing = 0; } else if (type == 1 && p->cur > k) p->cur--;
    }
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_DELETESONG_CALLBACK", "(JILjava/util/ArrayList;)V"),
            (jlong) (ok ? 0 : 1), type, ids);
    return ++req;
}

N(Music_1AddSong)(JNIEnv *e, jclass c, jlong h, jint type, jobject list) {
    PLAYER
    int ok = type >= 1 && type <= 3;
    song_t s;
    jobject added = list_new(e);
    for (int i = 0; ok && i < list_size(e, list); i++) {
        song_from(e, list_get(e, list, i), &s);
        int k = find_song(p, type, s.uid);
        if (k < 0 && p->nlist[type] < 32) { k = p->nlist[type]++; list_add(e, added, list_get(e, list, i)); }
        if (k >= 0) p->lists[type][k] = s;
    }
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_ADDSONG_CALLBACK", "(JILjava/util/ArrayList;)V"),
            (jlong) (ok ? 0 : 1), type, list);
    if (list_size(e, added) > 0) songs_added(e, c, type, added);
    return ++req;
}

/* Replaces a list; replacing the p->playing list starts its first song. */
N(Music_1ReplaceSong)(JNIEnv *e, jclass c, jlong h, jint type, jobject list) {
    PLAYER
    int ok = type >= 1 && type <= 3;
    if (ok) {
        p->nlist[type] = 0;
        for (int i = 0; i < list_size(e, list) && i < 32; i++) song_from(e, list_get(e, list, i), &p->lists[type][p->nlist[type]++]);
        if (type == 1) { p->cur = -1; p->playing = 0; if (p->nlist[1] > 0) play_at(e, c, p, 0); }
    }
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_REPLACESONG_CALLBACK", "(JI)V"), (jlong) (ok ? 0 : 1), type);
    if (ok && type == 1)
        (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_PLAYSTATE_CALLBACK",
                "(Lcom/callator/smart360/assistant/model/smartboxengine/media/SBMusicPlayState;)V"), state_obj(e, p));
    return ++req;
}

static int has(const char *field, const char *want) { return !want[0] || strstr(field, want) != NULL; }

static void remember(player_t *p, const char *w) {
    if (!w[0]) return;
    for (int i = 0; i < p->nwords; i++) if (strcmp(p->history_words[i], w) == 0) return;
    if (p->nwords < 10) snprintf(p->history_words[p->nwords++], S, "%s", w);
}

/* The app sends (keyword, song name, artist, album, page from 1, page size). */
N(Music_1SearchSong)(JNIEnv *e, jclass c, jlong h, jstring kw, jstring name, jstring artist, jstring album, jint page, jint size) {
    PLAYER
    char k[S], n[S], a[S], al[S];
    cstr(e, kw, k, S); cstr(e, name, n, S); cstr(e, artist, a, S); cstr(e, album, al, S);
    remember(p, k);
    jobject l = list_new(e);
    int hit = 0, from = (page < 1 ? 0 : page - 1) * size;
    for (int i = 0; i < NCAT; i++) {
        const song_t *s = &catalogue[i];
        if (!(has(s->name, k) || has(s->artist, k) || has(s->album, k)) || !has(s->name, n) || !has(s->artist, a) || !has(s->album, al)) continue;
        if (hit >= from && hit < from + size) list_add(e, l, song_obj(e, s));
        hit++;
    }
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_SEARCHSONG_CALLBACK",
            "(JLjava/util/ArrayList;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V"),
            (jlong) 0, l, name, artist, album, (jboolean) (hit <= from + size));
    return ++req;
}

N(Music_1SearchAlbum)(JNIEnv *e, jclass c, jlong h, jstring kw, jstring name, jstring artist, jstring album, jint page, jint size) {
    PLAYER
    char k[S], a[S];
    cstr(e, kw, k, S); cstr(e, artist, a, S);
    remember(p, k);
    jobject l = list_new(e);
    for (int i = 0; i < NCAT; i++) {
        const song_t *s = &catalogue[i];
        int seen = 0;
        for (int j = 0; j < i; j++) seen |= strcmp(catalogue[j].album, s->album) == 0;
        if (seen || !(has(s->album, k) || has(s->artist, k)) || !has(s->artist, a)) continue;
        jobject o = newobj(e, "com/callator/smart360/assistant/model/smartboxengine/media/SBAlbumInfo");
        setstr(e, o, "mAlbum", s->album);
        setstr(e, o, "mArtist", s->artist);
        list_add(e, l, o);
    }
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_SEARCHALBUM_CALLBACK",
            "(JLjava/util/ArrayList;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Z)V"),
            (jlong) 0, l, name, artist, album, JNI_TRUE);
    return ++req;
}

N(Music_1GetSearchHistory)(JNIEnv *e, jclass c, jlong h) {
    PLAYER
    jobject l = list_new(e);
    for (int i = 0; i < p->nwords; i++) list_add(e, l, (*e)->NewStringUTF(e, p->history_words[i]));
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_GETSEARCHHISTORY_CALLBACK", "(JLjava/util/ArrayList;)V"), (jlong) 0, l);
    return ++req;
}

N(Music_1ClearSearchHistory)(JNIEnv *e, jclass c, jlong h) {
    PLAYER
    p->nwords = 0;
    (*e)->CallStaticVoidMethod(e, c, (*e)->GetStaticMethodID(e, c, "MUSIC_CLEARSEARCHHISTORY_CALLBACK", "(J)V"), (jlong) 0);
    return ++req;
}

NONE(Music_1RemoveSongByUrl)

/* Home appliances through the box: not used by the box and music jobs. */
NONE(Appliance_1AddRoom)
NONE(Appliance_1Create)
NONE(Appliance_1Destroy)
NONE(Appliance_1DevChangeRoom)
NONE(Appliance_1GetDevCtrlCmd)
NONE(Appliance_1GetDeviceList)
NONE(Appliance_1GetProStudyResult)
NONE(Appliance_1GetRegedBrandInfo)
NONE(Appliance_1GetRoomList)
NONE(Appliance_1GetSpecBrandInfo)
NONE(Appliance_1GetSpecDeviceList)
NONE(Appliance_1GetUnregDevice)
NONE(Appliance_1InfraredConfig)
NONE(Appliance_1InfraredExactMatch)
NONE(Appliance_1InfraredExactMatchRight)
NONE(Appliance_1InfraredExactMatchWrong)
NONE(Appliance_1InfraredGetBrand)
NONE(Appliance_1InfraredModelConfirm)
NONE(Appliance_1InfraredModelSearch)
NONE(Appliance_1InfraredStartExactMatch)
NONE(Appliance_1ProStudy)
NONE(Appliance_1QueryRoom)
NONE(Appliance_1QuerySceneMode)
NONE(Appliance_1RegisterInfrared)
NONE(Appliance_1RegisterRedStar)
NONE(Appliance_1RegisterRf)
NONE(Appliance_1RegisterWifi)
NONE(Appliance_1RemoveRoom)
NONE(Appliance_1RenameRoom)
NONE(Appliance_1SetBrandAccount)
NONE(Appliance_1SetDevPlug)
NONE(Appliance_1SetInfraredNormalChannel)
NONE(Appliance_1SetProStudyResult)
NONE(Appliance_1SetSceneMode)
NONE(Appliance_1UnRegister)
