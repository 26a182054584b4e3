/*
 * Entity class for the app update policy table, holding one field for each property declared in
 * AppUpdateDbHelper, in the same order. Fields use the Boolean and Integer wrappers, so each value
 * may be null, standing for a missing column value. Unboxing such a getter result into boolean or
 * int throws NullPointerException. Objects come either from the empty constructor followed by
 * setters, or from the full constructor with every value at once.
 */
package ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb;

public class AppUpdatePolicyBean {

    /**
     * Boolean rather than boolean, so a value that was never set (null) stays distinct from false.
     */
    private Boolean can_skip;
    private Integer creation_time;
    /**
     * Spelled exactly as the schema property name in AppUpdateDbHelper, and the getter and setter
     * use the same spelling. Renaming it here alone breaks the match with the schema.
     */
    private String descritpion;
    private Integer last_modified_time;
    private String link;
    private String link_backup;
    /**
     * Nothing here checks that max_versioncode is at or above min_versioncode, and either may be
     * null.
     */
    private Integer max_versioncode;
    private Integer min_versioncode;
    private Integer package_version;
    private String package_name;
    private Integer policy_id;
    private Boolean published;
    private String title;
    private Integer version;

    /**
     * Leaves every field null; callers then fill in values through the setters.
     */
    public AppUpdatePolicyBean(){}
    /**
     * Parameters follow the property order of AppUpdateDbHelper. Several neighbours share a type
     * (link and link_backup are both String), so swapping two of them still compiles but stores
     * each value in the wrong field.
     */
    public AppUpdatePolicyBean(Boolean can_skip,
    Integer creation_time,
    String descritpion,
    Integer last_modified_time,
    String link,
    String link_backup,
    Integer max_versioncode,
    Integer min_versioncode,
    Integer package_version,
    String package_name,
    Integer policy_id,
    Boolean published,
    String title,
    Integer version) {
        this.can_skip = can_skip;
        this.creation_time = creation_time;
        this.descritpion = descritpion;
        this.last_modified_time = last_modified_time;
        this.link = link;
        this.link_backup = link_backup;
        this.max_versioncode = max_versioncode;
        this.min_versioncode = min_versioncode;
        this.package_version = package_version;
        this.package_name = package_name;
        this.policy_id = policy_id;
        this.published = published;
        this.title = title;
        this.version = version;
    }

    public Boolean getCan_skip() {
        return can_skip;
    }

    public void setCan_skip(Boolean can_skip) {
        this.can_skip = can_skip;
    }

    public Integer getCreation_time() {
        return creation_time;
    }

    public void setCreation_time(Integer creation_time) {
        this.creation_time = creation_time;
    }

    public String getDescritpion() {
        return descritpion;
    }

    public void setDescritpion(String descritpion) {
        this.descritpion = descritpion;
    }

    public Integer getLast_modified_time() {
        return last_modified_time;
    }

    public void setLast_modified_time(Integer last_modified_time) {
        this.last_modified_time = last_modified_time;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getLink_backup() {
        return link_backup;
    }

    public void setLink_backup(String link_backup) {
        this.link_backup = link_backup;
    }

    public Integer getMax_versioncode() {
        return max_versioncode;
    }

    public void setMax_versioncode(Integer max_versioncode) {
        this.max_versioncode = max_versioncode;
    }

    public Integer getMin_versioncode() {
        return min_versioncode;
    }

    public void setMin_versioncode(Integer min_versioncode) {
        this.min_versioncode = min_versioncode;
    }

    public Integer getPackage_version() {
        return package_version;
    }

    public void setPackage_version(Integer package_version) {
        this.package_version = package_version;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public Integer getPolicy_id() {
        return policy_id;
    }

    public void setPolicy_id(Integer policy_id) {
        this.policy_id = policy_id;
    }

    public Boolean getPublished() {
        return published;
    }

    public void setPublished(Boolean published) {
        this.published = published;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

}
