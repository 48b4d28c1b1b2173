/*
 * Shows either a short list of suras or the ayat of one sura in a single RecyclerView, chosen by
 * the fragment arguments. onCreate reads the "from_main" flag and the sura id. onCreateView then
 * builds either a SurahsAdapter over the rows returned for a fixed id string, or an AyatAdapter
 * over one sura's ayat plus its audio delays. The ayat adapter is also handed to MyApplication, so
 * it can be reached outside this fragment.
 */
package com.bravevan.appsol.techonologies.lastsurahs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bravevan.appsol.techonologies.lastsurahs.Adapters.AyatAdapter;
import com.bravevan.appsol.techonologies.lastsurahs.Adapters.SurahsAdapter;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.AyatModel;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.Constants;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SQLiteManager;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SuraModel;

import java.util.ArrayList;

public class AyatFragment extends Fragment {
    /**
     * Defaults to true, so a fragment created without arguments shows the sura list.
     */
    private boolean fromMain = true;
    private int suraId;

    public AyatFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            fromMain = getArguments().getBoolean("from_main");
            suraId = getArguments().getInt(Constants.SURAH_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rv_page, container, false);

        RecyclerView rvSura = root.findViewById(R.id.rvSura);
        rvSura.setLayoutManager(new LinearLayoutManager(getActivity()));
        ArrayList<SuraModel> suraList = new ArrayList<>();
        ArrayList<AyatModel> ayatList = new ArrayList<>();

        // Both branches need an Activity for the database and the adapters; if getActivity() is
        // null, the RecyclerView is returned with no adapter.
        if(fromMain) {
            if(getActivity() != null) {
                SurahsAdapter surasAdapter = new SurahsAdapter(suraList, getActivity());
                get5Suras(suraList);
                rvSura.setAdapter(surasAdapter);
            }
        }else {
            if (getActivity() != null) {
                SQLiteManager sqLiteManager = SQLiteManager.getInstance(getActivity());
                // Delays for the same suraId are read here and given to the adapter along with the
                // ayat list that setSuraByAyats fills next.
                AyatAdapter ayatAdapter = new AyatAdapter(ayatList, sqLiteManager.getAudioDelays(suraId), getActivity());
                setSuraByAyats(suraId, ayatList, ayatAdapter);
                rvSura.setAdapter(ayatAdapter);
                ((MyApplication) getActivity().getApplication()).setAyatAdapter(ayatAdapter);
            }
        }
        return root;
    }

    private void get5Suras(@NonNull ArrayList<SuraModel> suraList) {
        suraList.clear();
        SQLiteManager sqLiteManager = SQLiteManager.getInstance(getActivity());
        // The ids go to getSuras as one comma-separated string; clearing first keeps a repeated
        // call from duplicating rows.
        suraList.addAll(sqLiteManager.getSuras("36,55,56,67,18"));
    }

    private void setSuraByAyats(int suraId, @NonNull ArrayList<AyatModel> ayatList, @NonNull AyatAdapter adapter) {
        SQLiteManager sqLiteManager = SQLiteManager.getInstance(getActivity());
        ayatList.clear();
        ayatList.addAll(sqLiteManager.getAyats(suraId));
        // Needed because the adapter was built before the list was filled.
        adapter.notifyDataSetChanged();
    }
}
