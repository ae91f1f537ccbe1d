/*
 * Holds the display settings for one status view: icon, message, sub-message, action text and
 * listener, light mode and layout mode. Instances are made only through the nested
 * StatusViewBuild, which collects raw values, including a drawable resource id and string resource
 * ids, and copies them in build(). build() turns the icon id into a Drawable and sets the has*
 * flags from whether each text is empty. The config itself exposes only getters, so its values
 * stay as they were at build time.
 */
package com.dradenix.multiplestatuslayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

class StatusViewConfig {

    private boolean hasActionText = false;
    private boolean hasMessage = true;

    private boolean hasSubMessage = true;
    private Drawable icon;
    private View.OnClickListener actionListener;
    private String actionText;
    private String message;
    private String subMessage;
    private boolean lightMode = false;
    // 0 = normal, 1 = center, 2 = top
    private int layoutMode = 0;

    public View.OnClickListener getActionClickListener() {
        return actionListener;
    }

    public String getActionText() {
        return actionText;
    }

    public Drawable getIcon() {
        return icon;
    }

    public String getMessage() {
        return message;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public boolean hasActionText() {
        return hasActionText;
    }

    public boolean hasMessage() {
        return hasMessage;
    }

    public boolean hasSubMessage() {
        return hasSubMessage;
    }

    public boolean isLightMode() {
        return lightMode;
    }

    public int getLayoutMode() {
        return layoutMode;
    }

    public static class StatusViewBuild {
        /**
         * Every builder starts with this drawable, so a config built without calling icon() still
         * carries an icon.
         */
        private static final int defaultIcon = R.drawable.view_icon_empty;
        private Context context;
        private boolean lightMode = false;
        private View.OnClickListener actionListener;
        private String actionText;
        private int icon = defaultIcon;
        private String message;
        private String subMessage;
        /**
         * Uses the same 0/1/2 encoding as the config's layoutMode and is set through
         * layoutCenter() or layoutTop().
         */
        private int layoutMode = 0;

        public StatusViewBuild(Context context) {
            this.context = context;
        }

        public StatusViewConfig build() {
            StatusViewConfig config = new StatusViewConfig();
            // The resource id is resolved only here, so an id that does not exist makes build()
            // throw Resources.NotFoundException rather than icon().
            config.icon = context.getResources().getDrawable(icon);
            config.message = message;
            config.subMessage = subMessage;
            config.actionText = actionText;
            config.actionListener = actionListener;
            config.lightMode = lightMode;
            // TextUtils.isEmpty treats null and "" alike, so message("") gives hasMessage false;
            // these three lines always replace the constructor's defaults.
            config.hasMessage = !TextUtils.isEmpty(message);
            config.hasSubMessage = !TextUtils.isEmpty(subMessage);
            config.hasActionText = !TextUtils.isEmpty(actionText);
            config.layoutMode = layoutMode;
            return config;
        }

        public StatusViewBuild icon(int icon) {
            this.icon = icon;
            return this;
        }

        /**
         * Shortcut for isLightMode(true); light mode is turned back off only through
         * isLightMode(false).
         */
        public StatusViewBuild isLightMode() {
            return isLightMode(true);
        }

        public StatusViewBuild layoutCenter() {
            return layoutMode(1);
        }

        /**
         * Protected, so outside code picks a mode through layoutCenter (1) or layoutTop (2), and
         * code in this package or a subclass can pass any int.
         */
        protected StatusViewBuild layoutMode(int layoutMode) {
            this.layoutMode = layoutMode;
            return this;
        }

        public StatusViewBuild layoutTop() {
            return layoutMode(2);
        }

        /**
         * The string is looked up at once with the builder's context, so the id must be valid when
         * this is called.
         */
        public StatusViewBuild message(int id) {
            return message(context.getString(id));
        }

        public StatusViewBuild subMessage(int id) {
            return subMessage(context.getString(id));
        }

        public StatusViewBuild withActionText(int id, View.OnClickListener actionListener) {
            return withActionText(context.getString(id), actionListener);
        }

        /**
         * Clears only the text; the listener stays set, but build() reports hasActionText false.
         */
        public StatusViewBuild withoutAction() {
            actionText = null;
            return this;
        }

        public StatusViewBuild isLightMode(boolean lightMode) {
            this.lightMode = lightMode;
            return this;
        }

        public StatusViewBuild message(String message) {
            this.message = message;
            return this;
        }

        public StatusViewBuild subMessage(String subMessage) {
            this.subMessage = subMessage;
            return this;
        }

        public StatusViewBuild withActionText(String actionText, View.OnClickListener actionListener) {
            this.actionText = actionText;
            this.actionListener = actionListener;
            return this;
        }
    }

    /**
     * The defaults set here are overwritten by build(), the only shown code that creates an
     * instance through this private constructor.
     */
    private StatusViewConfig() {
        this.hasMessage = true;
        this.hasSubMessage = true;
        this.hasActionText = false;
        this.lightMode = false;
        this.layoutMode = 0;
    }


}
