/*
 * Fetches the tag list through a TagsRequest, sorts it by name ignoring case and saves it through
 * TagDao. Every read (getTags, getTagForEvent) comes from the DAO, not from the network.
 * getTagForEvent looks up each id on its own and sorts the matches the same way. clear empties the
 * stored tags.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.TagDao;
import com.fennetor.model.data.Tag;
import com.fennetor.model.requests.TagsRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TagsManager extends SynchronousItemManager<Tag.Holder, String> {
	
	private TagDao mTagDao;

	public TagsManager(Context context, final DrupalClient drupalClient) {
		super(context, drupalClient);
		
		mTagDao = new TagDao(context);
	}

	@Override
	protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
		return new TagsRequest(getContext(), client);
	}

	@Override
	protected boolean storeResponse(Tag.Holder response, String path) {
		List<Tag> tags = response.getTags();

		// A holder without a tag list counts as a failed store, and nothing is written.
		if (tags == null) {
			return false;
		}

		// Names are lowercased before comparing, so "apple" comes before "Banana", whereas plain
		// compareTo would put all uppercase names first.
		Collections.sort(tags, new Comparator<Tag>() {
			@Override public int compare(Tag tag1, Tag tag2) {
				return tag1.getTagName().toLowerCase().compareTo(tag2.getTagName().toLowerCase());
		}
		});

		mTagDao.saveOrUpdateDataSafe(tags);

		return true;
	}

	public List<Tag> getTags() {
		return mTagDao.getAllSafe();
	}
	
	/**
	 * For each id only the first DAO match is kept. Ids with no stored tag are skipped, so the
	 * result can be shorter than tagList, and an empty tagList gives an empty list.
	 */
	public List<Tag> getTagForEvent(List<Long> tagList)
	{
		List<Tag> tagEventList = new ArrayList<Tag>();
		
		for(int i=0 ; i<tagList.size();i++)
		{
			List<Tag> tags =mTagDao.getDataSafe(tagList.get(i));
			if(!tags.isEmpty())
				{
					tagEventList.add(tags.get(0));
				}
		}
		
		Collections.sort(tagEventList, new Comparator<Tag>() {
			@Override public int compare(Tag tag1, Tag tag2) {
				return tag1.getTagName().toLowerCase().compareTo(tag2.getTagName().toLowerCase());
		}
		});
		
		return tagEventList;
	}

	@Override
	protected String getEntityRequestTag() {
		return "tags";
	}

	@Override
	protected boolean onErrorResponse(ResponseData response) {
		return false;
	}
	
	public void clear() {
		mTagDao.deleteAll();
	}
}
