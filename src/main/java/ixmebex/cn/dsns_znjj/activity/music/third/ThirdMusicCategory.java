/*
 * A serializable category bean; getMusicResourceCategory returns a list of these, and its id is
 * what getMusicResourceAlbum takes as catId.
 */
package ixmebex.cn.dsns_znjj.activity.music.third;

import java.io.Serializable;

/** A category of a third-party audio catalogue (id, name). */
public class ThirdMusicCategory implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
