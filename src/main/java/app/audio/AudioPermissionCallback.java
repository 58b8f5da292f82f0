/*
 * Handles the result of a permission request for a settings list preference. The picked value is
 * applied only when every requested permission was granted and the preference exists. Otherwise
 * the preference keeps its old value and summary.
 */
package app.audio;

import androidx.preference.ListPreference;

import com.permissionx.guolindev.callback.RequestCallback;

import java.util.List;

import app.home.SettingsFragment;

/**
 * The answer to the RECORD_AUDIO request made when an audio source other than mute was picked:
 * once granted, the picked source is stored and shown.
 */
public final class AudioPermissionCallback implements RequestCallback {
    public final SettingsFragment fragment;
    public final String value;

    public AudioPermissionCallback(SettingsFragment fragment, String value) {
        this.fragment = fragment;
        this.value = value;
    }

    @Override
    public void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        ListPreference pref = fragment.getAudioPref();
        if (allGranted && pref != null) {
            int index = pref.findIndexOfValue(value);
            // A value that is not among the preference's entry values gives -1 and is dropped.
            // Entries and values share indexes, so index 2 shows the third label.
            if (index >= 0) {
                pref.setSummary(pref.getEntries()[index]);
                pref.setValue(value);
            }
        }
    }
}
