package com.bravevan.appsol.techonologies.lastsurahs.Utils;

/**
 * Table and column names; each enum lists its table's columns in creation order.
 */
public class DBColumns {
    public enum Tables {sura, ayat, favorite}

    public enum Sura {id, name_arabic, name_english, origin, n_verse, sura_text_arabic, sura_tafseer_english, sura_audio}

    public enum Ayat {id, text_arabic, text_english, sura_id, ayat_index, ayat_audio_offset}

    public enum Favorite {id, sura_id, ayat_id}
}
