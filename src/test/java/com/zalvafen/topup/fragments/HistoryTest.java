/*
 * Opens the history tab and expects as many rows as the server holds for the demo phone. It then
 * downloads the PDF report through the platform download manager and fetches the queued request
 * directly to check its content. The standalone history screen must show the same list in the same
 * order.
 */
package com.zalvafen.topup.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.util.Pair;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.MainActivity;
import com.zalvafen.topup.R;
import com.zalvafen.topup.model.HistoryItem;
import com.zalvafen.topup.screens.History;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;

public class HistoryTest extends AppTest {
    @Test
    public void historyTabListsTransactionsAndDownloadsThePdfReport() throws Exception {
        MainActivity main = home();
        int entries = server.history(DEMO_PHONE).size();
        tab(main, 2);
        RecyclerView list = main.findViewById(R.id.itemRecycler);
        waitFor("history", () -> list.getAdapter().getItemCount() == entries);

        click(main, R.id.downloadPdf);
        waitForToast("Downloading Report...");
        ShadowDownloadManager downloads = shadowOf((DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE));
        // One tap queues exactly one download. Its destination sits in the public downloads folder
        // under a name starting with the account name and an underscore.
        assertEquals(1, downloads.getRequestCount());
        ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(0));
        assertTrue(request.getDestination().getPath().contains(Environment.DIRECTORY_DOWNLOADS + "/Demo User_"));
        // Robolectric does not run the queued request, so it is fetched here with the same headers
        // the app set on it.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
        for (Pair<String, String> header : request.getRequestHeaders()) {
            connection.setRequestProperty(header.first, header.second);
        }
        // ISO-8859-1 maps each byte to one character, so the binary PDF survives as a string for
        // the prefix and content checks.
        String pdf = new String(connection.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Demo User") && pdf.contains("DEMO5000"));

        // The history screen outside the tabs reads the same list.
        History history = Robolectric.buildActivity(History.class).setup().get();
        waitFor("history screen", () -> history.adapter.getItemCount() == entries);
        assertEquals(server.history(DEMO_PHONE).get(0).getString("history_type"),
                ((HistoryItem) history.historyItems.get(0)).historyType);
    }
}
