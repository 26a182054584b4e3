/*
 * Pairs a success flag with one nested PolicyBean record that holds version bounds, two link
 * strings, package details and a skip flag. Both classes are plain mutable holders with only the
 * implicit no-argument constructor. Every field starts at null, 0 or false until a setter runs,
 * and nothing here checks ranges or how one field relates to another. The outer toString embeds
 * the policy's own toString, so a single call prints the whole tree.
 */
package ixmebex.cn.dsns_znjj.bean;

public class APPUpdatebean {

    /**
     * Stays null until setPolicy runs; toString then prints the word null in its place instead of
     * failing.
     */
    private PolicyBean policy;
    /**
     * Defaults to false, so an instance whose flag was never set reads as unsuccessful.
     */
    private boolean success;

    /**
     * String concatenation calls policy.toString when policy is set, and prints policy=null when
     * it is not.
     */
    @Override
    public String toString() {
        return "APPUpdatebean{" +
                "policy=" + policy +
                ", success=" + success +
                '}';
    }

    public PolicyBean getPolicy() {
        return policy;
    }

    public void setPolicy(PolicyBean policy) {
        this.policy = policy;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    /**
     * Static nested, so it can be created without an outer instance and keeps no reference back to
     * any APPUpdatebean.
     */
    public static class PolicyBean {

        private boolean can_skip;
        /**
         * creation_time and last_modified_time are 32-bit ints, so each holds at most 2147483647,
         * and a wider number cannot be stored without narrowing.
         */
        private int creation_time;
        private String descritpion;
        private int last_modified_time;
        private String link;
        private String link_backup;
        /**
         * min_versioncode and max_versioncode are set independently, and nothing here enforces
         * that the minimum is at most the maximum.
         */
        private int max_versioncode;
        private int min_versioncode;
        private String package_name;
        private int package_version;
        private int policy_id;
        private boolean published;
        private String title;
        private int version;

        /**
         * Prints all fourteen fields in declaration order, quoting strings but not numbers or
         * booleans; a fresh instance gives can_skip=false, creation_time=0, title='null'.
         */
        @Override
        public String toString() {
            return "PolicyBean{" +
                    "can_skip=" + can_skip +
                    ", creation_time=" + creation_time +
                    ", descritpion='" + descritpion + '\'' +
                    ", last_modified_time=" + last_modified_time +
                    ", link='" + link + '\'' +
                    ", link_backup='" + link_backup + '\'' +
                    ", max_versioncode=" + max_versioncode +
                    ", min_versioncode=" + min_versioncode +
                    ", package_name='" + package_name + '\'' +
                    ", package_version=" + package_version +
                    ", policy_id=" + policy_id +
                    ", published=" + published +
                    ", title='" + title + '\'' +
                    ", version=" + version +
                    '}';
        }

        /**
         * Boolean getters use the is prefix (isCan_skip, isPublished), while every other getter
         * uses get.
         */
        public boolean isCan_skip() {
            return can_skip;
        }

        public void setCan_skip(boolean can_skip) {
            this.can_skip = can_skip;
        }

        public int getCreation_time() {
            return creation_time;
        }

        public void setCreation_time(int creation_time) {
            this.creation_time = creation_time;
        }

        public String getDescritpion() {
            return descritpion;
        }

        public void setDescritpion(String descritpion) {
            this.descritpion = descritpion;
        }

        public int getLast_modified_time() {
            return last_modified_time;
        }

        public void setLast_modified_time(int last_modified_time) {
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

        public int getMax_versioncode() {
            return max_versioncode;
        }

        public void setMax_versioncode(int max_versioncode) {
            this.max_versioncode = max_versioncode;
        }

        public int getMin_versioncode() {
            return min_versioncode;
        }

        public void setMin_versioncode(int min_versioncode) {
            this.min_versioncode = min_versioncode;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public int getPackage_version() {
            return package_version;
        }

        public void setPackage_version(int package_version) {
            this.package_version = package_version;
        }

        public int getPolicy_id() {
            return policy_id;
        }

        public void setPolicy_id(int policy_id) {
            this.policy_id = policy_id;
        }

        public boolean isPublished() {
            return published;
        }

        public void setPublished(boolean published) {
            this.published = published;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }
    }
}
