/*
 * Walks the loan flow: applying without an amount, picking a preset, applying, then opening the
 * records and an accepted loan's installments. After each step, the screen is compared with the
 * demo account as read back from the test server. The records list is measured and laid out by
 * hand at a tall size, so view holders exist for rows down to the last loan.
 */
package com.zalvafen.topup.screens;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvafen.topup.AppTest;
import com.zalvafen.topup.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LoanTest extends AppTest {
    @Test
    public void applyThenSeeRecordsAndInstallments() throws Exception {
        signIn();
        LoanActivity loan = Robolectric.buildActivity(LoanActivity.class, new Intent(context(), LoanActivity.class)).setup().get();
        click(loan, R.id.applyLoanBtn);
        // Applying before choosing an amount only shows this toast.
        waitForToast("Select loan amount");
        click(loan, R.id.loanAmount2Lay);
        assertEquals("10000", loan.amountText.getText().toString());
        click(loan, R.id.applyLoanBtn);
        waitFor("applied", () -> loan.responseMsg.isShowing() && loan.responseMsg.titleView.getText().length() > 0);
        // The dialog body shows the chosen amount followed by the taka sign.
        assertEquals("10000৳", loan.responseMsg.msgView.getText().toString());
        JSONArray loans = server.account(DEMO_PHONE).getJSONArray("loans");
        // The new loan is the first entry on the server, still pending.
        assertEquals("pending", loans.getJSONObject(0).getString("status"));
        assertEquals("10000.00", loans.getJSONObject(0).getString("total_amount"));

        click(loan, R.id.loanRecordsBtn);
        LoanRecordsActivity records = next(loan, LoanRecordsActivity.class);
        waitFor("records", () -> records.records.size() == loans.length());
        RecyclerView list = records.recyclerView;
        list.measure(0, 0);
        // A 10000-pixel height binds every row; without this layout,
        // findViewHolderForAdapterPosition returns null for rows the list never laid out.
        list.layout(0, 0, 1000, 10000);
        // The test expects the last loan on the server to be accepted, so its index is length − 1.
        int accepted = loans.length() - 1;
        assertEquals("accepted", loans.getJSONObject(accepted).getString("status"));
        TextView status = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.statusTv);
        assertEquals("Pending", status.getText().toString());
        // The accepted loan's row, recycled for the pending loan, hides its installment button.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(accepted);
        // Rebinding the accepted row to the pending loan at 0 checks that binding hides the
        // button, not just leaves it as it was; binding it back to the accepted loan makes the
        // button usable for the click.
        records.adapter.onBindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.installmentBtn).getVisibility());
        records.adapter.onBindViewHolder(row, accepted);
        click(row.itemView, R.id.installmentBtn);

        InstallmentsActivity installments = next(records, InstallmentsActivity.class);
        // The installments screen gets the id of the accepted loan.
        assertEquals(loans.getJSONObject(accepted).getInt("id"), installments.loanId);
        waitFor("installments", () -> installments.items.size() == 3);
        assertEquals("paid", installments.items.get(0).status);
        assertEquals("unpaid", installments.items.get(2).status);
    }

    /**
     * Clicks a child of a given view, because a list row is not an activity.
     */
    private static void click(android.view.View row, int id) {
        row.findViewById(id).performClick();
    }
}
