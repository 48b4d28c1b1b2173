/*
 * Mirrors the ayat screen for whole suras. The arguments choose between a list of suras fetched by
 * a fixed id string and a single sura shown through SuraAdapter with its audio delays. Unlike the
 * list branch, the single-sura list and its adapter are fields, and the adapter is registered with
 * MyApplication.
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

import com.bravevan.appsol.techonologies.lastsurahs.Adapters.SuraAdapter;
import com.bravevan.appsol.techonologies.lastsurahs.Adapters.SurahsAdapter;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.Constants;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SQLiteManager;
import com.bravevan.appsol.techonologies.lastsurahs.Utils.SuraModel;

import java.util.ArrayList;

public class SuraFragment extends Fragment {
    private boolean fromMain = true;
    /**
     * Owned by the fragment and filled by setSura; it is reused each time the view is created and
     * cleared before each refill.
     */
    private ArrayList<SuraModel> suras = new ArrayList<>();
    private int suraId = 0;
    /**
     * Stays null when fromMain is true or when no Activity is attached.
     */
    private SuraAdapter suraAdapter = null;

    public SuraFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            fromMain = getArguments().getBoolean("from_main");
            // Missing keys fall back to false and 0, so arguments that lack "from_main" select the
            // single-sura branch.
            suraId = getArguments().getInt(Constants.SURAH_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rv_page, container, false);

        RecyclerView rvSura = root.findViewById(R.id.rvSura);
        rvSura.setLayoutManager(new LinearLayoutManager(getActivity()));

        if(fromMain) {
            ArrayList<SuraModel> suraList = new ArrayList<>();
            if(getActivity() != null) {
                SurahsAdapter surasAdapter = new SurahsAdapter(suraList, getActivity());
                getLast10Suras(suraList);
                rvSura.setAdapter(surasAdapter);
            }
        }else {
            if (getActivity() != null) {
                SQLiteManager sqLiteManager = SQLiteManager.getInstance(getActivity());
                // Audio delays come from the same suraId that setSura then loads into suras.
                suraAdapter = new SuraAdapter(suras, sqLiteManager.getAudioDelays(suraId), getActivity());
                setSura(suraId, suras, suraAdapter);
                rvSura.setAdapter(suraAdapter);
                ((MyApplication) getActivity().getApplication()).setSuraAdapter(suraAdapter);
            }
        }
        return root;
    }

    private void getLast10Suras(@NonNull ArrayList<SuraModel> suraList) {
        suraList.clear();
        SQLiteManager sqLiteManager = SQLiteManager.getInstance(getActivity());
        // Ten ids in one comma-separated string, passed unchanged to getSuras.
        suraList.addAll(sqLiteManager.getSuras("105,106,107,108,109,110,111,112,113,114"));
    }

    private void setSura(int suraId, @NonNull ArrayList<SuraModel> suraList, @NonNull SuraAdapter adapter) {
        SQLiteManager sqLiteManager = SQLiteManager.getInstance(getActivity());
        suraList.clear();
        suraList.addAll(sqLiteManager.getSura(suraId));
        // Tells the adapter, which was built before the list was refilled, that its data changed.
        adapter.notifyDataSetChanged();
    }
}
