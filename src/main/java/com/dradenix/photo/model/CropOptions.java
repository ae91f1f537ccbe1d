/*
 * Holds crop settings for a picked image: an aspect ratio, an output size and a needCrop flag.
 * Callers fill them through the Builder, whose create() switches needCrop on when either pair is
 * fully positive. The object travels between components as a Parcelable, written and read as five
 * ints in a fixed order.
 */
package com.dradenix.photo.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CropOptions implements Parcelable {

    /**
     * Stays false unless set directly or by create(); for the four sizes, zero means unset.
     */
    private boolean needCrop;
    private int aspectX; // 宽
    private int aspectY; // 高
    private int outputX; // 裁剪出图宽
    private int outputY; // 裁剪出图高

    private CropOptions() {
        this.needCrop = false;
        this.aspectX = 0;
        this.aspectY = 0;
        this.outputX = 0;
        this.outputY = 0;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public int getOutputX() {
        return outputX;
    }

    public int getOutputY() {
        return outputY;
    }

    public boolean isNeedCrop() {
        return needCrop;
    }

    public void setAspectX(int aspectX) {
        this.aspectX = aspectX;
    }

    public void setAspectY(int aspectY) {
        this.aspectY = aspectY;
    }

    public void setNeedCrop(boolean needCrop) {
        this.needCrop = needCrop;
    }

    public void setOutputX(int outputX) {
        this.outputX = outputX;
    }

    public void setOutputY(int outputY) {
        this.outputY = outputY;
    }

    public static class Builder {
        /**
         * create() returns this same instance, so setter calls made on the builder afterwards
         * still change the options already returned.
         */
        private CropOptions options;

        public Builder() {
            options = new CropOptions();
        }

        public Builder setAspectX(int aspectX) {
            this.options.setAspectX(aspectX);
            return this;
        }

        public Builder setAspectY(int aspectY) {
            this.options.setAspectY(aspectY);
            return this;
        }

        public Builder setOutputX(int outputX) {
            this.options.setOutputX(outputX);
            return this;
        }

        public Builder setOutputY(int outputY) {
            this.options.setOutputY(outputY);
            return this;
        }

        public CropOptions create() {
            // Example: aspect 1 by 1 turns cropping on, but aspect 4 by 0 with no output size
            // leaves it off, since both values of a pair must be above zero.
            if (options.getAspectX() > 0 && options.getAspectY() > 0) {
                options.setNeedCrop(true);
            }
            if (options.getOutputX() > 0 && options.getOutputY() > 0) {
                options.setNeedCrop(true);
            }
            return options;
        }

    }


    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        // Field order here must match the private Parcel constructor exactly; the boolean is
        // written as 1 or 0.
        out.writeInt(needCrop ? 1:0);
        out.writeInt(aspectX);
        out.writeInt(aspectY);
        out.writeInt(outputX);
        out.writeInt(outputY);
    }

    public static final Parcelable.Creator<CropOptions> CREATOR
            = new Parcelable.Creator<CropOptions>() {
        public CropOptions createFromParcel(Parcel in) {
            return new CropOptions(in);
        }

        public CropOptions[] newArray(int size) {
            return new CropOptions[size];
        }
    };

    private CropOptions(Parcel in) {
        // Reads in the same order writeToParcel wrote; any stored value other than 1 becomes
        // false.
        needCrop = in.readInt() == 1;
        aspectX = in.readInt();
        aspectY = in.readInt();
        outputX = in.readInt();
        outputY = in.readInt();
    }

}
