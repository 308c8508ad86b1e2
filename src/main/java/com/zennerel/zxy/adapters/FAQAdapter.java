/*
 * Lists FAQDt records as rows of question and answer text, reusing each inflated faq_item_view
 * through the FAQ holder stored in its tag.
 */
package com.zennerel.zxy.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zennerel.ddkj.worker.R;
import com.zennerel.zxy.beans.FAQDt;

import java.util.List;

public class FAQAdapter extends BaseAdapter{

	private List<FAQDt>datas;
	private Context oThis;

	public FAQAdapter(Context _con,List<FAQDt> _datas) {
		datas=_datas;
		oThis=_con;
	}

	@Override
	public int getCount() {
		
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final	FAQDt dt=datas.get(position);
		FAQ faq=null;
		// A new row looks up both text views once and stores them in the tag, while a recycled row
		// reads them back. Either way, both views then get this record's text, so no earlier row's
		// text remains.
		if(convertView==null)
		{
			faq=new FAQ();
			convertView=LayoutInflater.from(oThis).inflate(R.layout.faq_item_view, null);
			faq.question=(TextView)convertView.findViewById(R.id.faq_question);
			faq.answer=(TextView)convertView.findViewById(R.id.faq_answer);
			convertView.setTag(faq);
		}else faq=(FAQ)convertView.getTag();
		faq.question.setText(dt.question);
		faq.answer.setText(dt.answer);
		return convertView;
	}

	/**
	 * Holder for the question and answer views of one row.
	 */
	class FAQ
	{
		TextView question;
		TextView answer;
	}

}
