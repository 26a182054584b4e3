/*
 * Plain data holder for a splash advert response: a success flag and one policy. The policy
 * carries its own enable and published flags, an expiry time, a version-code range and a list of
 * content entries. Each entry has a content URL, a link, a display time, a skip flag and a
 * priority value. Every accessor only reads or writes its own field, and nothing here checks,
 * orders or filters any value. Unset primitives read as false or 0, while the policy, its title,
 * its contents list and each entry's strings read null until set.
 */
package ixmebex.cn.dsns_znjj.bean;

import java.util.List;

public class SplashAdvert {

    /**
     * Null until setPolicy runs, so a caller walking getPolicy().getContents() has to check both
     * steps for null.
     */
    private PolicyBean policy;
    /**
     * Primitive, so an object built without setting it reports false.
     */
    private boolean success;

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
     * Static nested class, so instances can be created without a SplashAdvert and can be stored or
     * passed on their own.
     */
    public static class PolicyBean {

        private int creation_time;
        private boolean enable;
        /**
         * The only time field held as long. creation_time and last_modified_time are int and
         * cannot hold a value above 2147483647, while expired_time can.
         */
        private long expired_time;
        private int last_modified_time;
        /**
         * Nothing here keeps max_versioncode at or above min_versioncode; both default to 0 and
         * any pair can be stored.
         */
        private int max_versioncode;
        private int min_versioncode;
        private int policy_id;
        private boolean published;
        private String title;
        private int version;
        /**
         * setContents keeps the given list itself and getContents hands back that same list, so
         * adding or removing entries through either reference changes what the policy holds.
         */
        private List<ContentsBean> contents;

        public int getCreation_time() {
            return creation_time;
        }

        public void setCreation_time(int creation_time) {
            this.creation_time = creation_time;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public long getExpired_time() {
            return expired_time;
        }

        public void setExpired_time(long expired_time) {
            this.expired_time = expired_time;
        }

        public int getLast_modified_time() {
            return last_modified_time;
        }

        public void setLast_modified_time(int last_modified_time) {
            this.last_modified_time = last_modified_time;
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

        public List<ContentsBean> getContents() {
            return contents;
        }

        public void setContents(List<ContentsBean> contents) {
            this.contents = contents;
        }

        /**
         * One content entry of the policy; it holds no reference back to its PolicyBean.
         */
        public static class ContentsBean {

            private boolean can_skip;
            private int content_id;
            private String content_url;
            private int creation_time;
            private int display_time;
            private int last_modified_time;
            private String link;
            /**
             * Stored separately from the enclosing policy's policy_id; nothing here makes the two
             * agree.
             */
            private int policy_id;
            /**
             * Held as a plain int with no ordering applied anywhere in this class; its accessors
             * are getPrority and setPrority, spelled like the field.
             */
            private int prority;

            public boolean isCan_skip() {
                return can_skip;
            }

            public void setCan_skip(boolean can_skip) {
                this.can_skip = can_skip;
            }

            public int getContent_id() {
                return content_id;
            }

            public void setContent_id(int content_id) {
                this.content_id = content_id;
            }

            public String getContent_url() {
                return content_url;
            }

            public void setContent_url(String content_url) {
                this.content_url = content_url;
            }

            public int getCreation_time() {
                return creation_time;
            }

            public void setCreation_time(int creation_time) {
                this.creation_time = creation_time;
            }

            public int getDisplay_time() {
                return display_time;
            }

            public void setDisplay_time(int display_time) {
                this.display_time = display_time;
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

            public int getPolicy_id() {
                return policy_id;
            }

            public void setPolicy_id(int policy_id) {
                this.policy_id = policy_id;
            }

            public int getPrority() {
                return prority;
            }

            public void setPrority(int prority) {
                this.prority = prority;
            }
        }
    }
}
