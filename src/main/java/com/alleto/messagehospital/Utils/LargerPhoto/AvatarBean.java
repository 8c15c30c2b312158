/*
 * Serializable holder of one photo path, so lists of it can travel as Intent extras.
 */
package com.alleto.messagehospital.Utils.LargerPhoto;

import java.io.Serializable;

public class AvatarBean implements Serializable{
    private String photoPath;

    public AvatarBean(String photoPath){
        this.photoPath=photoPath;
    }

    public String getPhotoPath() {
        return photoPath;
    }
}
