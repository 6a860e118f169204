/*
 * Shows the user's donations as cards giving the donation name, payment mode, coloured status,
 * time relative to now and amount. Tapping a card's transaction-info text opens
 * DonationTransactionDetailActivity. There is only one view type, so each position gets an
 * OnlineDonationViewHolder. onBindViewHolder fills its fields through three helpers, each of which
 * reads donationList at the given position. The click listener then passes the donation name and
 * mode text, as they appear on the card when it is tapped, along with the donation's sid stored in
 * the holder.
 */
package com.galtetro.awgp.adaptors;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.galtetro.awgp.R;
import com.galtetro.awgp.activities.donation.DonationTransactionDetailActivity;
import com.galtetro.awgp.dto.DonationDetailDTO;
import com.galtetro.awgp.dto.DonationStatusDTO;
import com.galtetro.awgp.dto.PaymentModeDTO;

import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;

public class MyDonationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list, used without copying; the item count and every bind read it directly.
     */
    List<DonationDetailDTO> donationList;
    Context context;
    /**
     * The only view type this adapter produces.
     */
    private static final int ONLINE_DONATION=1;
    public MyDonationAdapter(List<DonationDetailDTO> donationDTOList, Activity activity) {
        this.donationList = donationDTOList;
        this.context=activity;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so onCreateViewHolder always takes its one branch
        // and the cast in onBindViewHolder always matches.
        return ONLINE_DONATION;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        if (viewType==ONLINE_DONATION){
            // Passing the parent applies the card's layout parameters, and attachToRoot is false
            // because RecyclerView adds the view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_donations_card_design, parent, false);
            holder= new OnlineDonationViewHolder(v);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ObjectMapper mapper=new ObjectMapper();
        if (getItemViewType(position)==ONLINE_DONATION) {
            final OnlineDonationViewHolder onlineDonationViewHolder = (OnlineDonationViewHolder) holder;
            // The helpers fill the name and mode text that the click listener later copies into
            // the intent as title and subtitle.
            setDonationName(position,onlineDonationViewHolder);
            setPaymentMode(position,onlineDonationViewHolder);
            setDonationStatus(position, onlineDonationViewHolder);
            // The creation time is shown relative to now, with abbreviations. With minute
            // resolution, a donation made 30 seconds ago reports 0 minutes rather than seconds.
            onlineDonationViewHolder.donationDateTime.setText(DateUtils.getRelativeTimeSpanString(donationList.get(position).getCreatedDate().getTime(), System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS, DateUtils.FORMAT_ABBREV_ALL));
            // The amount is rounded to two decimals using the default locale; for example, 1500.5
            // becomes "Rs 1500.50", and some locales use a comma as the decimal mark.
            onlineDonationViewHolder.donationAmount.setText("Rs " + String.format("%.2f", donationList.get(position).getAmount()));
            // Rebinding a recycled holder overwrites the sid, so the listener always sends the sid
            // of the donation currently shown.
            onlineDonationViewHolder.donationSid=donationList.get(position).getSid();
            // A fresh listener replaces the one from the holder's previous bind and reads the
            // holder's fields only when it is clicked.
            onlineDonationViewHolder.donationTransactionInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent donationIntent = new Intent(context, DonationTransactionDetailActivity.class);
                    donationIntent.putExtra("title", onlineDonationViewHolder.donationName.getText().toString());
                    donationIntent.putExtra("subtitle", onlineDonationViewHolder.donationMode.getText().toString());
                    donationIntent.putExtra("donationSid",onlineDonationViewHolder.donationSid);
                    context.startActivity(donationIntent);
                }
            });
        }
    }
    private void setDonationName(int position,OnlineDonationViewHolder onlineDonationViewHolder){
        // A type named "Specific", in any letter case, shows its detail text instead; any other
        // type shows its own name, for example "General".
        String donationTypeName=donationList.get(position).getDonationType().getName();
        if (donationTypeName.equalsIgnoreCase("Specific"))
            onlineDonationViewHolder.donationName.setText(donationList.get(position).getDonationTypeHasDetail().getDetail());
        else
            onlineDonationViewHolder.donationName.setText(donationTypeName);
    }
    private void setDonationStatus(int position,OnlineDonationViewHolder onlineDonationViewHolder){
        // The status label is the enum constant's name as is, such as APPROVED. INITIATED,
        // PROCESSING and PROCESSED share one colour, APPROVED and SUCCESS share a second, and
        // FAILURE has a third.
        DonationStatusDTO.DonationStatusNameDTO donationStatusName=donationList.get(position).getDonationStatus().getName();
        switch (donationStatusName){
            case INITIATED:
                onlineDonationViewHolder.transaction_status.setText(donationStatusName.name());
                onlineDonationViewHolder.transaction_status.setTextColor(Color.rgb(255,167,38));
                break;
            case PROCESSING:
                onlineDonationViewHolder.transaction_status.setText(donationStatusName.name());
                onlineDonationViewHolder.transaction_status.setTextColor(Color.rgb(255,167,38));
                break;
            case PROCESSED:
                onlineDonationViewHolder.transaction_status.setText(donationStatusName.name());
                onlineDonationViewHolder.transaction_status.setTextColor(Color.rgb(255, 167, 38));
                break;
            case APPROVED:
                onlineDonationViewHolder.transaction_status.setText(donationStatusName.name());
                onlineDonationViewHolder.transaction_status.setTextColor(Color.rgb(51, 105, 30));
                break;
            case SUCCESS:
                onlineDonationViewHolder.transaction_status.setText(donationStatusName.name());
                onlineDonationViewHolder.transaction_status.setTextColor(Color.rgb(51,105,30));
                break;
            case FAILURE:
                onlineDonationViewHolder.transaction_status.setText(donationStatusName.name());
                onlineDonationViewHolder.transaction_status.setTextColor(Color.rgb(255,87,34));
                break;
        }
    }
    private void setPaymentMode(int position,OnlineDonationViewHolder onlineDonationViewHolder){
        PaymentModeDTO paymentModeDTO=donationList.get(position).getPaymentMode();
        // The names are matched exactly and case-sensitively. CASH and CHEQUE produce identical
        // labels ("Bank Deposit" and "Deposit Info"), so the card does not tell them apart.
        switch (paymentModeDTO.getName()) {
            case "ONLINE":
                onlineDonationViewHolder.donationMode.setText("Online");
                onlineDonationViewHolder.donationTransactionInfo.setText("Online Transaction Info");
                break;
            case "CASH":
                onlineDonationViewHolder.donationMode.setText("Bank Deposit");
                onlineDonationViewHolder.donationTransactionInfo.setText("Deposit Info");
                break;
            case "CHEQUE":
                onlineDonationViewHolder.donationMode.setText("Bank Deposit");
                onlineDonationViewHolder.donationTransactionInfo.setText("Deposit Info");
                break;
        }
    }
    @Override
    public int getItemCount() {
        return donationList.size();
    }

    /**
     * Caches a card's child views, looked up once when the holder is created, so binding only sets
     * their contents.
     */
    public static class OnlineDonationViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView donationName;
        TextView donationDateTime;
        TextView donationMode;
        TextView donationAmount;
        TextView donationTransactionInfo;
        TextView transaction_status;
        private SimpleDraweeView donationReceipt;
        /**
         * The sid of the donation currently bound, set in onBindViewHolder and sent to the detail
         * screen on click.
         */
        private String donationSid;
        OnlineDonationViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.card_view);
            donationName = (TextView) itemView.findViewById(R.id.donation_name);
            donationDateTime = (TextView) itemView.findViewById(R.id.paymentdatetime);
            donationMode = (TextView) itemView.findViewById(R.id.transaction_type);
            donationAmount = (TextView) itemView.findViewById(R.id.transaction_amount);
            donationTransactionInfo = (TextView) itemView.findViewById(R.id.transaction_info);
            transaction_status = (TextView) itemView.findViewById(R.id.transaction_status);
        }
    }
}
