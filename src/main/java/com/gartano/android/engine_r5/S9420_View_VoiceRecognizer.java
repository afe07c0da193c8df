/*
 * Voice recognizer view that shows its text at three quarters of the normal font size. It supplies
 * a recognition listener whose result handler replaces the edit text with a fixed promotional
 * message and turns its two URLs into links.
 */
package com.gartano.android.engine_r5;

import android.content.Context;
import android.speech.RecognitionListener;

import com.gartano.android.thaikeyboard9420pro.KBPreferenceNewExtra;
import com.gartano.android.tkb_components.UtilzTkb;
import com.gartano.android.utilities.Utilz;

public class S9420_View_VoiceRecognizer extends S9420_View_VoiceRecognizer_Main {

    public S9420_View_VoiceRecognizer(Context context) {
        super(context);
    }
    /*************************************************************************
     * HELPERS
     */
    @Override
    protected void adjustTextSize() {
        // Example: a normal font size of 20 gives 15.
        Utilz.setTextView_TextSizeExact(this, mSizeFont_Normal * 0.75f);

    }

    /**
     * Static nested listener that acts through the owner view passed in, not through an enclosing
     * instance.
     */
    private static final class AdsResultListener extends RecognitionListenerMe {

        AdsResultListener(String keyId, S9420_View_VoiceRecognizer_Main owner) {
            super(keyId, owner);
        }

        @Override
        protected final void setResultExtra(final String engStr) {

            final String text9420_Url = UtilzTkb.get9420Ads_TextUrl();
            final String text9420_YouTube = UtilzTkb.get9420Ads_YouTubeUrl();
            // Message text, then the site URL, then a line with YouTube, then the YouTube URL.
            final String textAds_TKB_Pro = KBPreferenceNewExtra.get9420Ads_TextBased()
                    +text9420_Url
                    + " \nYouTube\n" + text9420_YouTube;

            // Clearing first means the message replaces the existing text rather than adding to
            // it.
            owner.perform_Edit_SetText("", false);
            owner.perform_Edit_InsertText(textAds_TKB_Pro, false);
            // Linkify runs after the insert so that both URLs are already present in the text.
            owner.perform_Linkify(text9420_Url, text9420_YouTube);

        }//setResultExtra

    }//AdsResultListener
    @Override
    protected RecognitionListener getListener(String mKeyId, S9420_View_VoiceRecognizer_Main owner) {

        return new AdsResultListener(mKeyId, owner);
    }
}//S9420_View_VoiceRecognizer
