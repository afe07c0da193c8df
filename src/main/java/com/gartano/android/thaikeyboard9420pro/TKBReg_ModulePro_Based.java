/*
 * Handles device registration state: it derives a short device id, looks that id up in code lists
 * fetched online, and checks the phone model and stored ids against local block-list files. The id
 * is built once from the Wi-Fi MAC and cached in default shared preferences, where the online
 * check and the block-list check read it back. handleOnlineRegistrationVerifier calls the id
 * routine itself, so the id exists before matching. isNotInBL only reads the cached ids, so it
 * sees them only after that routine has run at least once.
 */
package com.gartano.android.thaikeyboard9420pro;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.format.Time;

import com.gartano.android.tkb_components.UtilzTkb;

import java.util.UUID;

public class TKBReg_ModulePro_Based {

    protected Context CONTEXT;

    public TKBReg_ModulePro_Based(Context CONTEXT)
    {
        this.CONTEXT = CONTEXT;
        // The loader reads the block-list data files used by isNotInBL.
        dicLoader = new TKB9420DicLoader(CONTEXT);
    }

    /**
     * Returns the cached id if there is one. Otherwise it derives the id, caches it and returns
     * it. If no MAC can be found it returns null and stores nothing, so the next call tries again.
     */
    protected static final String zUtils_Retrieve_9420TKBID_R5(final Context CONTEXT)
    {
        String Retrieved9420TKBStr = null;
        {
            String km = null;
            SharedPreferences myPrefs;
            myPrefs = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
            km = myPrefs.getString("Prefs9420TKB_DXZ", null);
            if (km == null) {

                //Mobile Device
                final String DXZw_KEY = "Prefs9420TKB_DXZw";
                SharedPreferences myPrefs_wifiMac;
                myPrefs_wifiMac = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
                String retrievedWifiMac = myPrefs_wifiMac.getString(DXZw_KEY, null);
                // The MAC is cached under its own key, so later derivations reuse the same value
                // even if the device stops reporting it.
                if (retrievedWifiMac == null) {
                    retrievedWifiMac = UtilzTkb.getDeviceInfoWifiMac(CONTEXT);
                    if (retrievedWifiMac != null) {
                        SharedPreferences.Editor myPrefs_Editor = myPrefs_wifiMac.edit();
                        myPrefs_Editor.putString(DXZw_KEY, retrievedWifiMac);
                        myPrefs_Editor.commit();
                    }
                }
                String ucode = null;
                if (retrievedWifiMac != null) {
                    ucode = "IgnoreEMEI" + ":" + retrievedWifiMac;
                    // Both UUID halves come from the one 32-bit hash of the prefixed MAC string,
                    // so the same MAC always yields the same id.
                    UUID s1 = new UUID((long) ucode.hashCode(), ((long) ucode.hashCode() << 32) | ((long) ucode.hashCode()));
                    String tmp = s1.toString();
                    final boolean IS_SHORTLY = true;
                    final String DEVID_SHORT_PREFIX = "AC";
                    final int MAX_DEVID_LENGTH_SHORTLY = 6;
                    int s_len = 0;
                    s_len = tmp.length();
                    // UUID strings are always 36 characters, so the else branch runs and keeps the
                    // last 6 hex characters; for example a tail of 3f2a9c becomes the id AC3F2A9C.
                    if (IS_SHORTLY) {
                        if (s_len < MAX_DEVID_LENGTH_SHORTLY) {
                            tmp = "000000" + tmp;
                            tmp = tmp.substring(s_len);
                        } else {
                            int a = s_len - MAX_DEVID_LENGTH_SHORTLY;
                            tmp = tmp.substring(a);
                        }
                    }
                    km = tmp.toUpperCase();
                    km = DEVID_SHORT_PREFIX + km;
                }
                if (km != null) {
                    SharedPreferences.Editor myPrefs_Editor = myPrefs.edit();
                    myPrefs_Editor.putString("Prefs9420TKB_DXZ", km);
                    myPrefs_Editor.commit();
                }
            }
            Retrieved9420TKBStr = (km != null) ? km : null;
        }
        return Retrieved9420TKBStr;
    }

    protected boolean checkRegistrationID() {
        return UtilzTkb.checkRegistrationID(CONTEXT);
    }

    //---------------------------------------------------------------------------------------------------------------------------------------------
    // fetch the key file name from the verifier and look up this device's codes in the remote lists
    //---------------------------------------------------------------------------------------------------------------------------------------------
    public boolean handleOnlineRegistrationVerifier(Context CONTEXT, String VERIFIER, int LLL, String ADDITIONAL)
    {
        // Without a device id there is nothing to look up, so the check fails before any network
        // contact.
        String IMEI = zUtils_Retrieve_9420TKBID_R5(CONTEXT);
        if (IMEI == null) return false;
        //
        SharedPreferences myPrefs;
        myPrefs = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        // The stored RFT1 value, empty if never saved, is handed to the retriever with the
        // verifier, level and extra text, without forcing HTTPS, before any list is fetched.
        String RFT1 = myPrefs.getString("Prefs9420TKB_RFT1", "");
        TKB_Retriever REMOTE_HTTPCONTACT =new  TKB_Retriever(CONTEXT);
        boolean ForceHttps = false;
        REMOTE_HTTPCONTACT.handleOnlineRegistrationTransceiver(VERIFIER, RFT1, LLL,ForceHttps, ADDITIONAL);
        //
        boolean COMPLETEFLAG = false;
        //
        // the key file name sits between the first and the last control tag
        final String RegControlFileTag = "{[KF]}";
        String KF = null;
        final int MAX_FILE_NAME_LEN = 20;
        Time TIMESTAMP1_START = new Time();
        Time TIMESTAMP2_STOP = new Time();
        TIMESTAMP1_START.setToNow();
        {
            String controlPart1 = VERIFIER;
            if (controlPart1 != null) {
                // For a verifier such as x{[KF]}keys{[KF]}y the name is keys. With one tag only,
                // or two adjacent tags, the start is not before the end, so KF stays null and the
                // check fails.
                int index_start = controlPart1.indexOf(RegControlFileTag);
                if (index_start != -1) {
                    int index_end = controlPart1.lastIndexOf(RegControlFileTag);
                    if (index_end != -1) {
                        int addFactor = 0x0000;
                        index_start += (RegControlFileTag.length() + addFactor);
                        index_end -= addFactor;
                        if (index_start < index_end) {
                            controlPart1 = controlPart1.substring(index_start, index_end);
                            KF = "";
                            KF += controlPart1;
                        }
                    }
                }
            }
        }
        if (KF == null) return false;
        //
        //loads the code lists and checks this device id
        //
        String downloadedConfig = KF;
        String PreProcessedRootName = downloadedConfig;
        PreProcessedRootName = PreProcessedRootName.concat("_");

        String retrieved_IMEI_INFO = null;
        String retrVersionCode = null;
        String IMEI_INFO_LINE;
        String PreProcessedName;
        boolean isFindOutData = false;
        StringBuilder retrievedCODE = new StringBuilder("");
        StringBuilder retrievedVersionCode = new StringBuilder("");

        retrVersionCode = myPrefs.getString("Prefs9420TKB_DXZx", null);

        // Fetches lists named KF_a through KF_z in order. It stops at the first null reply or 404
        // page, or once this device's entry has been parsed.
        for (int CHARminLL = 0x61, toLL = 0x7A; CHARminLL <= toLL; CHARminLL++)
        {
            PreProcessedName = PreProcessedRootName + (char) CHARminLL;
            String verifier = REMOTE_HTTPCONTACT.downloadPageFromURL(PreProcessedName);
            if (verifier==null) break;
            if (verifier.indexOf("Error (404)") != -1) break; //page 404 reply: no more list files
            IMEI_INFO_LINE = verifier;
            if (IMEI_INFO_LINE != null) {
                boolean continueProceedVerify = true;
                if (IMEI == null) {
                    IMEI = retrVersionCode;
                    if (IMEI == null) continueProceedVerify = false;
                }
                if (continueProceedVerify) {
                    // An entry has the form id:code/version and ends at a comma or at the end of
                    // the page; for AC3F2A9C:1234/56 the code is 1234 and the version is 56.
                    int detected_pos = IMEI_INFO_LINE.indexOf(IMEI);
                    retrieved_IMEI_INFO = null;
                    if (detected_pos != -1) {
                        // the entry value starts after the colon following the id
                        detected_pos = IMEI_INFO_LINE.indexOf(':', detected_pos) + 1;
                        if (detected_pos != 0) {
                            int end_pos = IMEI_INFO_LINE.indexOf(',', detected_pos);
                            if (end_pos == -1) {
                                end_pos = IMEI_INFO_LINE.length();
                            }
                            // A value longer than 20 characters, or one without a slash, counts as
                            // not found, and the next list letter is tried.
                            if ((end_pos - detected_pos) <= (MAX_FILE_NAME_LEN /* number prefix*/)) {
                                retrieved_IMEI_INFO = IMEI_INFO_LINE.substring(detected_pos, end_pos);
                                int delimiterPOS = retrieved_IMEI_INFO.indexOf('/');
                                if (delimiterPOS == -1) {
                                    isFindOutData = false;
                                } else {
                                    retrievedCODE.append(retrieved_IMEI_INFO.substring(0, delimiterPOS));
                                    delimiterPOS++;
                                    retrievedVersionCode.append(retrieved_IMEI_INFO.substring(delimiterPOS));
                                    isFindOutData = true;
                                }
                            } else isFindOutData = false;
                        }
                    }
                }
            }
            if (isFindOutData) {
                break;
            }
        }
        // Each part is stored under RKX1a or RKX1b only when the digit inverter returns non-null
        // for it. Either stored part alone makes the method return true.
        SharedPreferences.Editor myPrefs_Editor = myPrefs.edit();
        if (retrievedCODE.length() > 0) {
            String s = UtilzTkb.zUtils_StringDigitInvertor(retrievedCODE.toString());
            if (s != null) {
                myPrefs_Editor.putString("Prefs9420TKB_RKX1a", UtilzTkb.zUtils_StringDigitInvertor(retrievedCODE.toString()));
                myPrefs_Editor.commit();
                COMPLETEFLAG = true;
            }
        }
        if (retrievedVersionCode.length() > 0) {
            String s = UtilzTkb.zUtils_StringDigitInvertor(retrievedVersionCode.toString());
            if (s != null) {
                myPrefs_Editor.putString("Prefs9420TKB_RKX1b", UtilzTkb.zUtils_StringDigitInvertor(retrievedVersionCode.toString()));
                myPrefs_Editor.commit();
                COMPLETEFLAG = true;
            }
        }
        TIMESTAMP2_STOP.setToNow();
        long P1_stop = TIMESTAMP2_STOP.toMillis(false);
        long P1 = TIMESTAMP1_START.toMillis(false);
        //
        return COMPLETEFLAG;
    }

    /**
     * Reports false whatever ForceUpdate is.
     */
    public boolean handleVerifyAndUpdateRegistrationFlag(boolean ForceUpdate)
    {
        return false;
    }

    /**
     * Returns false when the model or a stored id appears in a block-list file, and true
     * otherwise, including when a file cannot be read or is empty.
     */
    public boolean isNotInBL() {

        String data = dicLoader.readFileLine("9420TKB_zBLModel.dat");

        String md = Build.MODEL;
        int isInBL = 0;

        // Models of two characters or fewer, and data shorter than the model, are not checked. A
        // model matches as a plain substring, or with its last character replaced by a dot; for
        // example model AB12 also matches an entry AB1.
        if (data != null && md != null && data.length() > 0 && md.length() > 2) {
            if (data.length() < md.length()) {
                //data = data;
            } else {
                int last = md.length()-1;
                if (data.indexOf(md) != -1) {
                    isInBL = 1;
                } else {
                    if (data.indexOf(md.substring(0,last)+".")!= -1) {
                        isInBL = 2;
                    }
                }
            }
        }

        if (isInBL > 0) {
            return false;
        }

        data = dicLoader.readFileLine("9420TKB_zBLSN.dat");
        SharedPreferences myPrefs;
        myPrefs = PreferenceManager.getDefaultSharedPreferences(CONTEXT);
        String devId = myPrefs.getString("Prefs9420TKB_DXZ", null);
        String devIdx = myPrefs.getString("Prefs9420TKB_DXZx", null);

        // Both the short id and the DXZx id are searched for. A match needs data strictly longer
        // than the id, so a file holding exactly the id alone does not match.
        if (data != null) {
            if (data.length() > 0) {
                if (devId!=null && devId.length()>0) {
                    if (data.length() > devId.length() && data.indexOf(devId)!=-1) {
                        isInBL = 3;
                    }
                }
                if (devIdx!=null && devIdx.length()>0) {
                    if (data.length() > devIdx.length() && data.indexOf(devIdx)!=-1) {
                        isInBL = 4;
                    }
                }
            } else {
                isInBL = -1;
            }
        }

        if (isInBL > 0) {
            return false;
        }

        return true;
    }

    /**
     * Set in the constructor; isNotInBL depends on it.
     */
    private TKB9420DicLoader dicLoader = null;

    /**
     * Holds the same tag text that the verifier method uses to cut out the key file name.
     */
    public static final String RegControlFileTag_KeyFile = "{[KF]}";

}
