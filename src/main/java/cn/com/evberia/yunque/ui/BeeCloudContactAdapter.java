/*
 * Feeds ArticleInfo items to a list. A row whose source is one of the owner's labels is drawn as a
 * tag header, and every other row is drawn as a named entry. Positions 0 to 3 show fixed text
 * instead of the item's author. The section-indexer methods return fixed values (0 or null), so no
 * sections are offered.
 */
package cn.com.evberia.yunque.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.ArticleInfo;

import java.util.List;

final class BeeCloudContactAdapter extends ArrayAdapter implements SectionIndexer{
	final BeeCloudContact contact;
	private int itemLayout = R.layout.beecloudcontact_list_item;
	/**
	 * This is the same list handed to the superclass. getCount reads it directly, while getItem
	 * comes from ArrayAdapter.
	 */
	private List items;
	
	
	BeeCloudContactAdapter(BeeCloudContact beecontact, Context context, List list) {
		super(context, R.layout.beecloudcontact_list_item, list);
		contact = beecontact;
		items = list;
	}

	@Override
    public final int getCount()
    {
        // A null list counts as empty instead of throwing.
        return items == null ? 0 : items.size();
    }
	
	@Override
    public final int getPositionForSection(int i)
    {
        return 0;
    }
	
	@Override
    public final int getSectionForPosition(int i)
    {
        return 0;
    }
	
	@Override
    public final Object[] getSections()
    {
        return null;
    }
	
	@Override
    public final View getView(int position, View convertView, ViewGroup viewgroup)
    {
		
        // The cast assumes every element of the list is an ArticleInfo.
        ArticleInfo article = (ArticleInfo)getItem(position);
        View itemView;
        // If the item's source string is among the owner's labels, the row becomes a tag header
        // that shows that source.
        if(contact.labels.contains(article.getSource()))
        {
            // A header row is inflated fresh on each call, and convertView is not used for it.
            itemView = LayoutInflater.from(getContext()).inflate(R.layout.group_list_item_tag, null);
            ((TextView)itemView.findViewById(R.id.group_list_item_text)).setText(article.getSource());
            
        } else
        {
            itemView = LayoutInflater.from(getContext()).inflate(itemLayout, null);
            ItemHolder itemHolder;
            // With no recycled view, a new holder is bound to the name field of the newly inflated
            // row.
            if(convertView == null)
            {
            	itemHolder = new ItemHolder(this, (byte)0);
                itemHolder.textView = (TextView)itemView.findViewById(R.id.beecloudcontact_list_name);
            } else
            {
            	itemHolder = (ItemHolder)convertView.getTag();
            	if(itemHolder == null)
            {
            		itemHolder = new ItemHolder(this, (byte)0);
            		itemHolder.textView = (TextView)itemView.findViewById(R.id.beecloudcontact_list_name);
                }
            }
            
            // Positions 0 to 3 get fixed labels whatever the item's author is, and position 4
            // onward shows the author. For example, position 2 always reads 本地文件 and position 5
            // shows that item's getAuthor().
            if(position == 0){
            	itemHolder.textView.setText("我的文件");
            }else if(position == 1){
        		itemHolder.textView.setText("网络文件");
        	}else if(position == 2){
        		itemHolder.textView.setText("本地文件");
        	}else if(position == 3){
        		itemHolder.textView.setText("共享人");
        	}else
        		itemHolder.textView.setText(article.getAuthor());
        }
        return itemView;
    }
	@Override
    public final boolean isEnabled(int i)
    {
        // This must use the same test as getView, so header rows stay unclickable; the fixed
        // sharers row at position 3 is a heading too.
        return i != 3 && !contact.labels.contains(((ArticleInfo)getItem(i)).getSource());
    }
}
