/*
 * One text block with a title, content and is_open flag, as held in Config.Data's pactBean, tishi
 * and zhiyin. Unlike the other beans it has setters, so it can be changed after Gson decodes it.
 */
package com.dornenex.sdk.beans;

public class PactBean {
    private String title;
    private String content;
    /** "2" = 显示 */
    private String is_open;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIs_open() {
        return is_open;
    }

    public void setIs_open(String is_open) {
        this.is_open = is_open;
    }
}
