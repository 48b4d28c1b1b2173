package com.bravevan.appsol.techonologies.lastsurahs;

import android.app.Application;

import com.bravevan.appsol.techonologies.lastsurahs.Adapters.AyatAdapter;
import com.bravevan.appsol.techonologies.lastsurahs.Adapters.SuraAdapter;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AyatModel;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.Constants;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SQLiteManager;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SharedPrefManager;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SuraModel;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class MyApplication extends Application {
    /**
     * The surahs the two lists show; their text ships in assets/chapters/<id>.json.
     */
    private static final String SURAHS = "105,106,107,108,109,110,111,112,113,114,36,55,56,67,18";
    /**
     * No recitation ships, so each ayah's audio length is estimated from its letters at this rate.
     */
    private static final int MS_PER_LETTER = 100;

    // Playback state shared by SuraActivity and the adapters of its two pages.
    public boolean playing = false;
    public int duration = 0;
    public AyatAdapter ayatAdapter;
    public SuraAdapter suraAdapter;
    /**
     * The newest version code, as the settings server answers it.
     */
    public long vc = BuildConfig.VERSION_CODE;

    @Override
    public void onCreate() {
        super.onCreate();
        loadSurahs();
        fetchSettings();
    }

    /**
     * Asks the settings server for the newest version code and the ad kind; without an answer
     * both keep their values.
     */
    public void fetchSettings() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        config.fetchAndActivate().addOnSuccessListener(activated -> {
            vc = config.getLong("vc");
            SharedPrefManager.setBooleanPrefVal(this, Constants.IsBannerAd, config.getBoolean(Constants.IsBannerAd));
        });
    }

    /**
     * Fills the sura and ayat tables from the assets on a fresh install.
     */
    private void loadSurahs() {
        SQLiteManager db = SQLiteManager.getInstance(this);
        if (!db.getSuras(SURAHS).isEmpty()) {
            return;
        }
        for (String id : SURAHS.split(",")) {
            try (InputStream in = getAssets().open("chapters/" + id + ".json")) {
                JSONObject chapter = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                JSONArray verses = chapter.getJSONArray("verses");
                StringBuilder arabic = new StringBuilder();
                StringBuilder english = new StringBuilder();
                int offset = 0;
                SuraModel sura = new SuraModel();
                sura.setId(Integer.parseInt(id));
                for (int i = 0; i < verses.length(); i++) {
                    JSONObject verse = verses.getJSONObject(i);
                    AyatModel ayat = new AyatModel();
                    ayat.setText_arabic(verse.getString("text"));
                    ayat.setText_english(verse.getString("translation"));
                    ayat.setSura_id(sura.getId());
                    ayat.setAyat_index(verse.getInt("id"));
                    offset += ayat.getText_arabic().length() * MS_PER_LETTER;
                    ayat.setAudioOffset(offset);
                    db.addAyat(ayat);
                    // SuraAdapter splits the sura text after each U+FD3E to find an ayah.
                    arabic.append(ayat.getText_arabic()).append(" \uFD3F").append(arabicDigits(ayat.getAyat_index())).append("\uFD3E ");
                    english.append(ayat.getText_english()).append(' ');
                }
                sura.setName_arabic(chapter.getString("name"));
                sura.setName_english(chapter.getString("transliteration"));
                sura.setOrigin("meccan".equals(chapter.getString("type")) ? "Meccan" : "Medinan");
                sura.setN_verse(chapter.getInt("total_verses"));
                sura.setSura_text_arabic(arabic.toString().trim());
                sura.setSura_tafseer_english(english.toString().trim());
                sura.setSura_audio("sura_" + id);
                db.addSura(sura);
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("Cannot load surah " + id, e);
            }
        }
    }

    private static String arabicDigits(int number) {
        StringBuilder digits = new StringBuilder(Integer.toString(number));
        for (int i = 0; i < digits.length(); i++) {
            digits.setCharAt(i, (char) (digits.charAt(i) - '0' + '\u0660'));
        }
        return digits.toString();
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setAyatAdapter(AyatAdapter ayatAdapter) {
        this.ayatAdapter = ayatAdapter;
    }

    public void setSuraAdapter(SuraAdapter suraAdapter) {
        this.suraAdapter = suraAdapter;
    }
}
