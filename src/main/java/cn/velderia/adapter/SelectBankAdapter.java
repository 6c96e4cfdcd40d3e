/*
 * Lists BankItem names in the platform row simple_list_item_1, whose root is itself a TextView.
 * The list is held by reference, and getCount reads its current size on each call. Drop-down rows
 * come from getView too, since BaseAdapter.getDropDownView delegates to it.
 */
package cn.velderia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.velderia.model.BankItem;

import java.util.List;

/**
 * Banks for a spinner. getItem gives the bank id, which the caller sends as bankId.
 */
public class SelectBankAdapter extends BaseAdapter {

    private Context context;
    private List<BankItem> data;

    public SelectBankAdapter(Context context, List<BankItem> data) {
        this.context = context;
        this.data = data;
    }

    public int getCount() {
        return data.size();
    }

    public Object getItem(int position) {
        // So Spinner.getSelectedItem() yields the id itself rather than the BankItem model.
        return data.get(position).getBankId();
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The cast below holds only because this layout's root is a TextView; a layout with a
            // wrapping ViewGroup would throw ClassCastException.
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        ((TextView) convertView).setText(data.get(position).getBankName());
        return convertView;
    }
}
