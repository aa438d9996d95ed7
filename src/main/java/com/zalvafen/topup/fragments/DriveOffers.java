/*
 * Manages PromoFragment's drive-offer list. The constructor resolves the offers address from a
 * native string and binds an adapter to driveRecycler. load() then sends a GET carrying the saved
 * token, and this same object handles both the reply and any network error. The adapter holds the
 * offers list itself, so onResponse refills that list in place and notifies the adapter. A
 * DriveOffers must be constructed before load() is called.
 */
package com.zalvafen.topup.fragments;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvafen.topup.R;
import com.zalvafen.topup.adapters.DriveOfferAdapter;
import com.zalvafen.topup.model.DriveOffer;
import com.zalvafen.topup.utils.Base;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The drive offers under the promos of the Offers tab: loads the operators' packs into their list,
 * where a tapped pack opens DrivePurchase.
 */
public final class DriveOffers implements Response.Listener<JSONObject>, Response.ErrorListener {
    static {
        // This runs once, when the class is first used, so driveOffers() is backed before any
        // constructor calls it.
        System.loadLibrary("native-lib");
    }

    private native String driveOffers();

    public final PromoFragment fragment;
    public final ArrayList<DriveOffer> offers = new ArrayList<>();
    public final DriveOfferAdapter adapter;
    public String offersUrl;

    public DriveOffers(PromoFragment fragment, View view) {
        this.fragment = fragment;
        // Same three-part rule as the other addresses; any other shape leaves offersUrl null.
        String[] parts = driveOffers().split(":");
        if (parts.length == 3) {
            offersUrl = Base.decode(parts[0], parts[1]) + parts[2];
        }
        RecyclerView recyclerView = view.findViewById(R.id.driveRecycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(fragment.getContext()));
        // The adapter gets this exact list instance, which is why offers is final and cleared
        // rather than replaced.
        adapter = new DriveOfferAdapter(fragment.getContext(), offers);
        recyclerView.setAdapter(adapter);
    }

    public void load() {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, offersUrl, null, this, this) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token is read each time Volley asks for headers, so a token saved after
                // construction is still the one sent.
                headers.put("Authorization", "Bearer " + fragment.sharedPreferenceManager.getAuthToken());
                return headers;
            }
        };
        // Caching is off, so each load asks the server again instead of reusing a stored reply.
        request.setShouldCache(false);
        Volley.newRequestQueue(fragment.getContext()).add(request);
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            if (response.getBoolean("status")) {
                JSONArray data = response.getJSONArray("data");
                // Clearing before refilling makes repeated loads replace the list: two loads of 3
                // offers leave 3, not 6. A false status skips this step and keeps the old list.
                offers.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject item = data.getJSONObject(i);
                    DriveOffer offer = new DriveOffer();
                    offer.id = item.getInt("id");
                    offer.operator = item.getString("operator");
                    offer.name = item.getString("name");
                    offer.amount = item.getDouble("amount");
                    // optString gives "" when validity is missing, while a missing key among the
                    // four above throws and ends the loop.
                    offer.validity = item.optString("validity");
                    offers.add(offer);
                }
                adapter.notifyDataSetChanged();
            }
        } catch (JSONException e) {
            // If parsing fails part-way through the array, offers keeps the items added so far and
            // notifyDataSetChanged is not reached.
            Toast.makeText(fragment.getContext(), "Parse error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Toast.makeText(fragment.getContext(), "Network error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
    }
}
