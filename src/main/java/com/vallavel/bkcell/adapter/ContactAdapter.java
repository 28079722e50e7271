/*
 * Binds each Contact's client name and phone number to the two text views of its row.
 */
package com.vallavel.bkcell.adapter;

import com.vallavel.bkcell.R;
import com.vallavel.bkcell.model.Contact;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ContactAdapter extends BaseQuickAdapter<Contact, BaseViewHolder> {

    public ContactAdapter(int layoutResId, List<Contact> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Contact item) {
        helper.setText(R.id.tv_name, item.getClientName())
                .setText(R.id.tv_tel, item.getPhoneNumber());
    }
}
