/*
 * Serializable model of an avatar: ids and an update time, lists of layers, words, animations and
 * assists, and one equipment set, each built from the nested classes below. The empty flag starts
 * true and changes only through setEmpty. Detail.merge reads it to decide whether an incoming
 * Avatar replaces its own. Every toString here prints field values only when MJLogger reports
 * develop mode and otherwise falls back to Object's default.
 */
package com.dradenix.weatherprovider.data;

import com.dradenix.tool.log.MJLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Avatar implements Serializable {
    private static final long serialVersionUID = 1L;
    public int mAvatarId;
    public int mType;
    public long mUpdatetime;
    public long mId;
    /**
     * Collections start as empty lists, not null, so a freshly built Avatar can be iterated
     * without null checks.
     */
    public List<Layer> mLayer = new ArrayList<>();
    public List<Word> mWord = new ArrayList<>();
    public List<Animation> mAnimation = new ArrayList<>();
    public List<Assist> mAssist = new ArrayList<>();
    public Equip mEquip = new Equip();
    /**
     * Stays true until whoever fills the object calls setEmpty(false); until then Detail.merge
     * skips this Avatar as incoming data.
     */
    private boolean mIsEmpty = true;

    public boolean isEmpty() {
        return mIsEmpty;
    }

    public void setEmpty(boolean isEmpty) {
        mIsEmpty = isEmpty;
    }

    /**
     * Like every nested class here, Layer is an inner, non-static class. Each instance keeps a
     * reference to its enclosing Avatar and must be created through one (avatar.new Layer()).
     * Serializing it also serializes that Avatar.
     */
    public class Layer implements Serializable {

        private static final long serialVersionUID = 1L;
        public int mPosition;
        // Graphical coding
        public String mCode = "";
        /**
         * These callback strings, like the other String fields here, default to "" so readers and
         * toString see an empty string rather than null unless null is assigned.
         */
        public String mCallback = "";
        public String mClickCallback = "";

        @Override
        public String toString() {
            if (MJLogger.isDevelopMode()) {
                return "Layer{" +
                    "mPosition=" + mPosition +
                    ", mCode='" + mCode + '\'' +
                    ", mCallback='" + mCallback + '\'' +
                    ", mClickCallback='" + mClickCallback + '\'' +
                    '}';
            } else {
                return super.toString();
            }

        }
    }

    /**
     * One text entry of the avatar; mOrder and mType are plain ints set by whoever fills the
     * object, and nothing in this class orders the words.
     */
    public class Word implements Serializable {

        private static final long serialVersionUID = 1L;
        // Text description
        public String mDescription = "";
        // clicked to view the address URL
        public String mUrl = "";
        public String mEntry = "";
        /**
         * word order
         */
        public int mOrder;
        /**
         * word type
         */
        public int mType;
        /**
         * callback
         */
        public String mCallback = "";
        /**
         * text callback
         */
        public String mWordCallback = "";

        @Override
        public String toString() {
            if (MJLogger.isDevelopMode()) {
                return "Word{" +
                    "mDescription='" + mDescription + '\'' +
                    ", mUrl='" + mUrl + '\'' +
                    ", mEntry='" + mEntry + '\'' +
                    ", mOrder=" + mOrder +
                    ", mType=" + mType +
                    ", mCallback='" + mCallback + '\'' +
                    ", mWordCallback='" + mWordCallback + '\'' +
                    '}';
            } else {
                return super.toString();
            }
        }
    }

    /**
     * Carries timing values for one position plus a list of AnimaStep entries.
     */
    public class Animation implements Serializable {

        private static final long serialVersionUID = 1L;
        public int mPosition;
        public int mDuration;
        public int mInterval;
        /**
         * The steps list starts empty; the sort key mOrder lives on each AnimaStep, and nothing in
         * this class sorts the list.
         */
        public List<AnimaStep> mAnimaStep = new ArrayList<>();

        @Override
        public String toString() {
            if (MJLogger.isDevelopMode()) {
                return "Animation{" +
                    "mPosition=" + mPosition +
                    ", mDuration=" + mDuration +
                    ", mInterval=" + mInterval +
                    ", mAnimaStep=" + mAnimaStep +
                    '}';
            } else {
                return super.toString();
            }
        }
    }

    /**
     * One material id string per body slot, all defaulting to "" when unset.
     */
    public class Equip implements Serializable {

        private static final long serialVersionUID = 1L;
        // Hat picture material ID
        public String mHead = "";
        // Top ID
        public String mUpper = "";
        // Hand picture material ID
        public String mHand = "";
        // Down equipment picture material ID
        public String mLower = "";
        // Foot-wear picture material ID
        public String mFoot = "";

        @Override
        public String toString() {
            if (MJLogger.isDevelopMode()) {
                return "Equip{" +
                    "mHead='" + mHead + '\'' +
                    ", mUpper='" + mUpper + '\'' +
                    ", mHand='" + mHand + '\'' +
                    ", mLower='" + mLower + '\'' +
                    ", mFoot='" + mFoot + '\'' +
                    '}';
            } else {
                return super.toString();
            }
        }
    }

    public class AnimaStep implements Serializable {

        private static final long serialVersionUID = 1L;
        /**
         * used for sort
         */
        public int mOrder;
        // animation material ID
        public String mCode = "";

        @Override
        public String toString() {
            if (MJLogger.isDevelopMode()) {
                return "AnimaStep{" +
                    "mOrder=" + mOrder +
                    ", mCode='" + mCode + '\'' +
                    '}';
            } else {
                return super.toString();
            }
        }
    }

    /**
     * Pairs an image with its setting, URL and callbacks; mType is stored as given with no range
     * check.
     */
    public class Assist implements Serializable {
        private static final long serialVersionUID = 1L;
        public String mImage = "";

        public String mSetting = "";
        /**
         * url
         */
        public String mUrl = "";
        /**
         * material config callback
         */
        public String mCallback = "";
        /**
         * material callback
         */
        public String mImgCallback = "";
        /**
         * type
         */
        public int mType;

        @Override
        public String toString() {
            if (MJLogger.isDevelopMode()) {
                return "Assist{" +
                    "mImage='" + mImage + '\'' +
                    ", mSetting='" + mSetting + '\'' +
                    ", mUrl='" + mUrl + '\'' +
                    ", mCallback='" + mCallback + '\'' +
                    ", mImgCallback='" + mImgCallback + '\'' +
                    ", mType=" + mType +
                    '}';
            } else {
                return super.toString();
            }
        }
    }

    /**
     * Nested lists appear through their elements' own toString, so they are detailed only in
     * develop mode as well.
     */
    @Override
    public String toString() {
        if (MJLogger.isDevelopMode()) {
            return "Avatar{" +
                "mAvatarId=" + mAvatarId +
                ", mType=" + mType +
                ", mUpdatetime=" + mUpdatetime +
                ", mId=" + mId +
                ", mLayer=" + mLayer +
                ", mWord=" + mWord +
                ", mAnimation=" + mAnimation +
                ", mAssist=" + mAssist +
                ", mIsEmpty=" + mIsEmpty +
                '}';
        } else {
            return super.toString();
        }
    }
}
