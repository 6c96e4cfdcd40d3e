/*
 * Four public String fields, read and written directly, with no accessors or checks.
 */
package cn.velderia.model;

public class ShareContent {
    public String image;
    public String title;
    public String content;
    public String shareUrl;
}
