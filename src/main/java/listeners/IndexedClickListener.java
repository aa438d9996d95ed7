package listeners;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvafen.topup.adapters.LoanRecordsAdapter;
import com.zalvafen.topup.model.LoanRecords;
import com.zalvafen.topup.screens.InstallmentsActivity;

/**
 * Row button listener chosen by index. Index 5 is the loan records' installments button: it finds
 * the loan of the row that holds the tapped button and opens that loan's installments. The target
 * must be the LoanRecordsAdapter then.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int index;
    public final Object target;

    public IndexedClickListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (index) {
            case 5: {
                LoanRecordsAdapter adapter = (LoanRecordsAdapter) target;
                RecyclerView.ViewHolder holder = adapter.activity.recyclerView.findContainingViewHolder(view);
                // A row that is being removed has no position any more; the tap is then ignored.
                if (holder == null || holder.getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                    return;
                }
                LoanRecords record = (LoanRecords) adapter.records.get(holder.getBindingAdapterPosition());
                adapter.activity.startActivity(new Intent(adapter.activity, InstallmentsActivity.class)
                        .putExtra("loan_id", record.id));
                return;
            }
            default:
                return;
        }
    }
}
