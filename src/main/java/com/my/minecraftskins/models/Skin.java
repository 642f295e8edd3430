/*
 * Holds one skin's number, folder and image URLs in final fields, which SkinsAdapter reads for the
 * favourite key and the download address.
 */
package com.my.minecraftskins.models;

public class Skin {

    private final String num;
    private final String folder;
    private final String url2d;
    private final String url3d;

    public Skin(String num, String folder, String url2d, String url3d) {
        this.num = num;
        this.folder = folder;
        this.url2d = url2d;
        this.url3d = url3d;
    }

    public String getNum() {
        return num;
    }

    public String getFolder() {
        return folder;
    }

    public String getUrl3d() {
        return url3d;
    }
}
