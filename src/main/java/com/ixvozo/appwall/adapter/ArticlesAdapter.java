package com.ixvozo.appwall.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvozo.appwall.AppWallManager;
import com.ixvozo.appwall.IdResources;
import com.ixvozo.appwall.LayoutResources;
import com.ixvozo.appwall.data.ArticleObj;

import java.util.ArrayList;
import java.util.List;

/**
 * The magazine grid, two cells a row. A header row carries the magazine's title when there is
 * one; the first article then fills a whole row (its image and title, then its subtitle), and
 * every other article one cell with its image, title and label.
 */
public class ArticlesAdapter extends BaseAdapter {

	private static final int COLUMNS = 2;

	final Activity activity;
	List articles;

	public ArticlesAdapter(Activity activity, ArrayList articles) {
		this.activity = activity;
		this.articles = articles;
	}

	public void setItems(List articles) {
		this.articles = articles;
		notifyDataSetChanged();
	}

	/**
	 * A header takes two slots, a whole grid row, so the title spans both columns. There is none
	 * when there are no articles or the first article's magazine title is empty.
	 */
	public int getHeaderCount() {
		if (articles.isEmpty() || ((ArticleObj) articles.get(0)).magazineTitle.length() == 0) {
			return 0;
		}
		return COLUMNS;
	}

	@Override
	public int getCount() {
		// This is one more than the number of articles, because the first article takes two cells.
		// Example: 5 articles with a title give 2 + 5 + 1 = 8.
		return articles.isEmpty() ? 0 : getHeaderCount() + articles.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		int index = position - getHeaderCount();
		if (index < 0) {
			return null;
		}
		// Index 0 and 1 both give the first article, as its image-and-title cell and its subtitle
		// cell. Index 2 gives article 1.
		return articles.get(index == 0 ? 0 : index - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Header slots are not clickable. Because of this, areAllItemsEnabled must return false.
		return position >= getHeaderCount();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = activity.getLayoutInflater().inflate(LayoutResources.appwall_article_item, parent, false);
		}
		ImageView image = (ImageView) view.findViewById(IdResources.appmag_article_image);
		TextView title = (TextView) view.findViewById(IdResources.appmag_article_title);
		TextView label = (TextView) view.findViewById(IdResources.appmag_article_subtitle);
		ArticleObj article = (ArticleObj) getItem(position);
		int index = position - getHeaderCount();

		// The header slots and the subtitle cell (index 1) hide the image.
		image.setVisibility(index == 0 || index > 1 ? View.VISIBLE : View.GONE);
		if (index < 0) {
			// Only the left header slot shows the title; the right one is left blank.
			title.setText(position == 0 ? ((ArticleObj) articles.get(0)).magazineTitle : "");
			label.setText("");
		} else if (index == 1) {
			title.setText(article.subtitle);
			label.setText(article.sourceTitle);
		} else {
			title.setText(article.title);
			label.setText(article.label);
			AppWallManager.getImageLoader().displayImage(article.imageUrl, image);
		}
		return view;
	}
}
