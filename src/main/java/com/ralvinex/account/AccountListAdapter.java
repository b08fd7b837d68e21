/*
 * Backs an account drop-down list: setAccounts loads the names, getView binds each name to a row
 * with a delete button, and the nested filter narrows the list as the user types. The adapter
 * holds two lists. accountList is what is shown and is rewritten by publishResults, while accounts
 * is the full set from the last setAccounts call and is what the filter searches. The mode passed
 * to setAccounts decides how matches are chosen and which AccountDropCallback methods fire.
 */
package com.ralvinex.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ralvinex.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public final class AccountListAdapter extends BaseAdapter implements Filterable {
    Context context;
    AccountDropCallback callback;
    private AccountFilter filter;
    /**
     * The shown list is the very object passed to setAccounts, not a copy, so filtering clears and
     * refills the caller's list too.
     */
    List<String> accountList;
    /**
     * Snapshot of the full set from the last setAccounts call; the filter searches this, so
     * narrowing the shown list loses no names.
     */
    ArrayList<String> accounts;
    /**
     * Expected to be 1 or 2; with any other value performFiltering returns an empty list for every
     * non-null prefix.
     */
    private int mode;
    
    public AccountListAdapter(Context c, AccountDropCallback accountDropCallback){
    	context = c;
    	callback = accountDropCallback;
    }
    
    public final void setAccounts(List<String> accounts, int mode){
        this.accountList = accounts;
        // The snapshot is created on the first call and refilled in place on later calls, so the
        // object stays the same.
        if(this.accounts == null){
        	this.accounts = new ArrayList<String>(this.accountList);
        }else{
        	this.accounts.clear();
        	this.accounts.addAll(this.accountList);
        }
        this.mode = mode;
        notifyDataSetChanged();
    }
    
    /**
     * setAccounts must run before the list is shown, since accountList is null until then.
     */
    public final int getCount() {
        return accountList.size();
    }

    @Override
    public final Filter getFilter() {
        if (filter == null) {
            filter = new AccountFilter();
        } 
        return filter;
    }

    public final Object getItem(int position) {
        return accountList.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are recycled: a row is inflated only when none is passed in, its views are cached
        // in a ViewHolder tag, and resource ids are looked up by name at runtime.
        if(convertView == null){
        	convertView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "layout", "xy_account_list_item"), null);
        	holder = new ViewHolder();
        	holder.textView = (TextView) convertView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_account_list_item_account_tv"));
        	holder.deleteButton = (Button) convertView.findViewById(ResourceUtils.getResourceId(context, "id", "xy_account_list_item_dell_btn"));
        	convertView.setTag(holder);
        }else{
        	holder = (ViewHolder) convertView.getTag();
        }
        holder.textView.setText(accountList.get(position));
        // A fresh listener is set on every bind because a recycled row may now stand for a
        // different position.
        holder.deleteButton.setOnClickListener(new AccountDeleteListener(this, position));
        return convertView;
    }

    private class AccountFilter extends Filter {
        /**
         * In mode 1, an exact match yields just that name; otherwise every snapshot name starting
         * with the prefix is kept. In mode 2, an exact match yields the shown list minus that
         * name; otherwise the same prefix matches apply. For example, with accounts [a1, a2, b1]
         * all shown and prefix a1, mode 1 gives [a1] and mode 2 gives [a2, b1].
         */
        protected final FilterResults performFiltering(CharSequence prefix) {
        	FilterResults results = new FilterResults();
            if (prefix != null){
            	List<String> subList = new ArrayList<String>();
                if ((accounts.contains(prefix.toString())) && (mode == 1)) {
                	subList.add(prefix.toString());
                }else if(mode == 1){
	                for (int i = 0; i < accounts.size(); i ++) {
	                	if (accounts.get(i).startsWith(prefix.toString()))
	                		subList.add(accounts.get(i));
	                }
                }else if((accounts.contains(prefix.toString())) && (mode == 2)){
                	subList.addAll(accountList);
                	subList.remove(prefix.toString());
                }else if(mode == 2){
	                for (int i = 0; i < accounts.size(); i ++) {
	                	if (accounts.get(i).startsWith(prefix.toString()))
	                		subList.add(accounts.get(i));
	                }
                }
                results.values = subList;
                results.count = subList.size();
            }else {
                // A null prefix returns a copy of the currently shown list, not the full snapshot.
                results.values = new ArrayList<String>(accountList);
                results.count = accountList.size();
            }
            return results;
        }

        protected final void publishResults(CharSequence constraint, FilterResults results) {
            // With no result, the owner is only asked to update the drop-down and the list is left
            // unchanged. A null constraint (the field below the threshold) names no account.
            if(results == null || results.values == null){
                callback.updateDrop();
                return;
            }
            accountList.clear();
            accountList.addAll((List<String>)results.values);
            // Outside mode 1, a non-empty result for typed text asks the owner to clear its
            // current account for that text. In mode 1 the text is instead pushed back into the
            // edit field.
            if (results.count > 0 && mode != 1 && constraint != null){
                callback.OnCbClearCurAccount(constraint.toString());
            }
            
            if(mode == 1 && constraint != null){
            	callback.OnCbSetEditText(constraint.toString());
            }
            
            // An empty result closes the drop-down, and the adapter still notifies afterward so
            // the emptied list redraws.
            if(results.count == 0){
                callback.closeDrop();
            }
            notifyDataSetChanged();
        }
    }
}
