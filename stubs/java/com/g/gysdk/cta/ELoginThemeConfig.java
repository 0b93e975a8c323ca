// Stand-in for Getui's one-tap login SDK (GY): the look of the one-tap auth page, which never opens here,
// so the settings are taken and not used.
package com.g.gysdk.cta;

import android.graphics.Typeface;

public class ELoginThemeConfig {
    public static class Builder {
        public Builder setAuthBGImgPath(String authBGImgPath) {
            return this;
        }

        public Builder setStatusBar(int statusBarColor, int navigationBarColor, boolean lightColor) {
            return this;
        }

        public Builder setAuthNavLayout(int navColor, int authNavHeight, boolean authNavTransparent, boolean authNavGone) {
            return this;
        }

        public Builder setAuthNavTextView(String navText, int navTextColor, int navTextSize, boolean navTextNormal, String navWebViewText, int navWebViewTextColor, int navWebViewTextSize) {
            return this;
        }

        public Builder setAuthNavTextViewTypeface(Typeface navTextTypeface, Typeface navWebViewTextTypeface) {
            return this;
        }

        public Builder setAuthNavReturnImgView(String navReturnImgPath, int returnImgWidth, int returnImgHeight, boolean navReturnImgHidden, int returnImgOffsetX) {
            return this;
        }

        public Builder setLogoImgView(String logoImgPath, int logoWidth, int logoHeight, boolean logoHidden, int logoOffsetY, int logoOffsetY_B, int logoOffsetX) {
            return this;
        }

        public Builder setNumberView(int numberColor, int numberSize, int numFieldOffsetY, int numFieldOffsetY_B, int numFieldOffsetX) {
            return this;
        }

        public Builder setNumberViewTypeface(Typeface numberViewTypeface) {
            return this;
        }

        public Builder setSwitchView(String switchText, int switchColor, int switchSize, boolean switchAccHidden, int switchAccOffsetY, int switchOffsetY_B, int switchOffsetX) {
            return this;
        }

        public Builder setSwitchViewTypeface(Typeface switchViewTypeface) {
            return this;
        }

        public Builder setLogBtnLayout(String loginImgPath, int logBtnWidth, int logBtnHeight, int logBtnOffsetY, int logBtnOffsetY_B, int logBtnOffsetX) {
            return this;
        }

        public Builder setLogBtnTextView(String loginButtonText, int loginButtonColor, int logBtnTextSize) {
            return this;
        }

        public Builder setSloganView(int sloganColor, int sloganSize, int sloganOffsetY, int sloganOffsetY_B, int sloganOffsetX) {
            return this;
        }

        public Builder setSloganViewTypeface(Typeface sloganViewTypeface) {
            return this;
        }

        public Builder setPrivacyLayout(int privacyLayoutWidth, int privacyOffsetY, int privacyOffsetY_B, int privacyOffsetX) {
            return this;
        }

        public Builder setPrivacyCheckBox(String uncheckedImgPath, String checkedImgPath, boolean privacyState, int checkBoxWidth, int checkBoxHeight) {
            return this;
        }

        public Builder setPrivacyClauseView(int baseClauseColor, int clauseColor, int privacyClauseTextSize) {
            return this;
        }

        public Builder setPrivacyTextView(String privacyTextViewTv1, String privacyTextViewTv2, String privacyTextViewTv3, String privacyTextViewTv4) {
            return this;
        }

        public Builder setPrivacyClauseViewTypeface(Typeface privacyClauseBaseTypeface, Typeface privacyClauseTypeface) {
            return this;
        }

        public Builder setPrivacyClauseText(String clauseName, String clauseUrl, String clauseNameTwo, String clauseUrlTwo, String clauseNameThree, String clauseUrlThree) {
            return this;
        }

        public Builder setPrivacyUnCheckedToastText(String privacyUnCheckedToastText) {
            return this;
        }

        /**
         * Returns a config with no state, so every build behaves the same whatever was set. The
         * SDK's config carries the settings to its auth page.
         */
        public ELoginThemeConfig build() {
            return new ELoginThemeConfig();
        }
    }
}
