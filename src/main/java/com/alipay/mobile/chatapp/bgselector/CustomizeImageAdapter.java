/*
 * Feeds a list of CustomizeImageEntity backgrounds to an adapter view, one CustomizeImageView cell
 * per entity. getView builds or reuses a cell and keeps its child views in a ViewHolder tag. It
 * then loads the thumbnail through the multimedia image service and picks one overlay from the
 * used path and the entity status. Binding also registers the cell as an observer of its entity,
 * so later setStatus calls redraw the overlays without rebinding. refreshImageList replaces the
 * data, setUsedImagePath marks the background in use, and clearImageListStatus turns every
 * SELECTED entity back to LOCAL.
 */
package com.alipay.mobile.chatapp.bgselector;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.util.MultiCleanTag;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CustomizeImageAdapter extends BaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
	private static final String TAG = CustomizeImageAdapter.class.getSimpleName();
	private Context context;
	/**
	 * Backing list; it starts empty, so getCount returns 0 before the first refreshImageList, and
	 * each refresh swaps it for a copy.
	 */
	List<CustomizeImageEntity> entities = new ArrayList();

	/**
	 * Original fid of the background in use; an entity whose original fid matches it shows the
	 * selected overlay whatever its status.
	 */
	private String usedImagePath = null;
	private MultimediaImageService imageService;
	
	public CustomizeImageAdapter(Context context){
		this.context = context;
		this.imageService = (MultimediaImageService) AlipayApplication.getInstance().getMicroApplicationContext().
			findServiceByInterface(MultimediaImageService.class.getName());
	}
	
	public final CustomizeImageEntity getEntity(int position)
	{
      // When the patch proxy reports isSupported, its result replaces the method body; the other
      // proxied methods below follow the same pattern.
      PatchProxyResult result = PatchProxy.proxy(new Object[] { Integer.valueOf(position) }, this, changeQuickRedirect, false, "getItem(int)", new Class[] { Integer.TYPE }, CustomizeImageEntity.class);
      if (result.isSupported) {
        return (CustomizeImageEntity) result.result;
      }

	    // Positions outside 0..size-1 give null; the loop returns on its first pass, so it acts as
	    // a bounds check. Example: with 3 entities, position 3 returns null.
	    while ((position < 0) || (position >= this.entities.size())) {
	      return null;
	    }

	    return (CustomizeImageEntity)this.entities.get(position);

	}
	
	public final void clearImageListStatus()
	{
      if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "clearImageListStatus()", new Class[0], Void.TYPE).isSupported) {
        return;
      }

		if (this.entities == null)
    	{
			return;
    	}else{
    	  if (0 >= this.entities.size())
          {
      		return;
          }
    	  Iterator iterator = this.entities.iterator();
          while(iterator.hasNext())
          {
              CustomizeImageEntity entity = (CustomizeImageEntity)iterator.next();
              // setStatus notifies the entity's observers, so each bound cell redraws itself
              // without a notifyDataSetChanged here; null entries are skipped.
              if (entity != null && entity.getStatus() == CustomizeImageStatus.SELECTED)
              	entity.setStatus(CustomizeImageStatus.LOCAL);
          }
    	}
	}
	
	/** Shows the given backgrounds in place of the current ones. */
	public final void refreshImageList(List<CustomizeImageEntity> imageList)
	{
		// Copies the caller's list, so later changes to it don't reach the adapter until the next
		// refresh; a null list throws NullPointerException from the ArrayList constructor.
		this.entities = new ArrayList<CustomizeImageEntity>(imageList);
		notifyDataSetChanged();
	}

	public final void setUsedImagePath(String imagePath)
	{
	   if (PatchProxy.proxy(new Object[] { imagePath }, this, changeQuickRedirect, false, "setUsedImagePath(java.lang.String)", new Class[] {String.class}, Void.TYPE).isSupported) return;
        // Nothing is redrawn here; the selected overlay moves when getView next binds the rows.
        this.usedImagePath = imagePath;
        LoggerFactory.getTraceLogger().info(TAG, "imagePath" + imagePath);
	}
	
	public int getCount()
	{
	    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getCount()", new Class[0], Integer.TYPE);
	    if (result.isSupported) {
	      return ((Integer)result.result).intValue();
	    }
	    return this.entities.size();
	}

	public Object getItem(int position)
	{
		return getEntity(position);
	}

	public long getItemId(int position)
	{
		return 0x0L;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
	      PatchProxyResult result = PatchProxy.proxy(new Object[] { Integer.valueOf(position), convertView, parent }, this, changeQuickRedirect, false, "getView(int,android.view.View,android.view.ViewGroup)", new Class[] { Integer.TYPE, View.class, ViewGroup.class }, View.class);
	      if (result.isSupported) {
		        return (View)result.result;
		      }
	      LoggerFactory.getTraceLogger().debug(TAG, "getView(int position, View convertView, ViewGroup parent)");
		
	      CustomizeImageEntity entity = getEntity(position);
		
	      // A second proxy hook keyed on the looked-up entity lets the whole binding be replaced
	      // after the lookup.
	      PatchProxyResult entityResult = PatchProxy.proxy(new Object[] { entity, convertView }, this, changeQuickRedirect, false, "getView(com.alipay.mobile.chatapp.bgselector.CustomizeImageEntity,android.view.View)", new Class[] { CustomizeImageEntity.class, View.class }, View.class);
	      if (entityResult.isSupported) 
		    {
			  return (View)entityResult.result;
		    }
	      LoggerFactory.getTraceLogger().debug(TAG, "getView(CustomizeImageEntity entity, View convertView)");
	      
	      View imageView;
		  ViewHolder viewHolder;
		
		  // A new cell inflates its layout in its constructor; the overlay views are found once
		  // and kept in the tag, so recycled cells skip findViewById.
		  if (convertView == null)
		  {
		    LoggerFactory.getTraceLogger().debug(TAG, "convertView == null");
		    imageView = new  CustomizeImageView(this.context);
		    viewHolder = new ViewHolder();
		    viewHolder.imageView = ((ImageView)imageView.findViewById(R.id.customize_image));
		    viewHolder.selectedView = imageView.findViewById(R.id.customize_selected);
		    viewHolder.undownloadView = imageView.findViewById(R.id.customize_undownload);
		    viewHolder.downloadingView = imageView.findViewById(R.id.customize_downloadding);
		    viewHolder.cancelView = imageView.findViewById(R.id.customize_cancel);
		    imageView.setTag(viewHolder);
		  }else{
			  imageView = convertView;
		  }
		
		  // Read back in both branches, so a recycled convertView must carry the ViewHolder set
		  // above. setCustomizeImageEntity then moves the cell's observer from its old entity to
		  // this one, so a reused cell stops reacting to the entity it showed before.
		  viewHolder = (ViewHolder)imageView.getTag();
		  ((CustomizeImageView)imageView).setCustomizeImageEntity(entity);
		
		  // An out-of-range position leaves an invisible, disabled placeholder with every overlay
		  // hidden.
		  if (entity == null){
			  LoggerFactory.getTraceLogger().debug(TAG, "entity == null");
		      viewHolder.imageView.setVisibility(View.INVISIBLE);
		      viewHolder.selectedView.setVisibility(View.GONE);
		      viewHolder.undownloadView.setVisibility(View.GONE);
		      viewHolder.downloadingView.setVisibility(View.GONE);
		      viewHolder.cancelView.setVisibility(View.GONE);
		      imageView.setEnabled(false);
		      imageView.setVisibility(View.INVISIBLE);
		  }else{
		    LoggerFactory.getTraceLogger().debug(TAG, "entity != null");
		    imageView.setVisibility(View.VISIBLE);
		    imageView.setEnabled(true);
		    viewHolder.imageView.setVisibility(View.VISIBLE);
		    // Clears the previous drawable so a recycled cell doesn't show the old thumbnail while
		    // the new one loads.
		    viewHolder.imageView.setImageDrawable(null);

		    if (entity != null)
		    {
				imageService.loadImage(entity.getThumbnailFid(), viewHolder.imageView, null, MultiCleanTag.ID_OTHERS);

				// The used-path check comes first, so it wins over status. Example: with
				// usedImagePath "a", an entity with original fid "a" and status UNDOWNLOAD shows
				// the selected overlay, not the undownload one. TextUtils.equals treats two nulls
				// as equal, so with no used path set, an entity with no original fid also shows as
				// selected.
				if (TextUtils.equals(entity.getOriginalFid(), usedImagePath))
				{
				  viewHolder.selectedView.setVisibility(View.VISIBLE);
				  viewHolder.undownloadView.setVisibility(View.GONE);
				  viewHolder.downloadingView.setVisibility(View.GONE);
				  viewHolder.cancelView.setVisibility(View.GONE);
				}else if (entity.getStatus() == CustomizeImageStatus.LOCAL){
			      viewHolder.selectedView.setVisibility(View.GONE);
			      viewHolder.undownloadView.setVisibility(View.GONE);
			      viewHolder.downloadingView.setVisibility(View.GONE);
			      viewHolder.cancelView.setVisibility(View.GONE);
				}else if (entity.getStatus() == CustomizeImageStatus.SELECTED) {
			      viewHolder.selectedView.setVisibility(View.VISIBLE);
			      viewHolder.undownloadView.setVisibility(View.GONE);
			      viewHolder.downloadingView.setVisibility(View.GONE);
			      viewHolder.cancelView.setVisibility(View.GONE);
				}else if (entity.getStatus() == CustomizeImageStatus.UNDOWNLOAD) {
			      viewHolder.selectedView.setVisibility(View.GONE);
			      viewHolder.undownloadView.setVisibility(View.VISIBLE);
			      viewHolder.downloadingView.setVisibility(View.GONE);
			      viewHolder.cancelView.setVisibility(View.GONE);
				}else if (entity.getStatus() == CustomizeImageStatus.DOWNLOADDING) {
			      viewHolder.selectedView.setVisibility(View.GONE);
			      viewHolder.undownloadView.setVisibility(View.GONE);
			      viewHolder.downloadingView.setVisibility(View.VISIBLE);
			      viewHolder.cancelView.setVisibility(View.GONE);
				} else if (entity.getStatus() == CustomizeImageStatus.DOWNLOACANCEL) {
			      viewHolder.selectedView.setVisibility(View.GONE);
			      viewHolder.undownloadView.setVisibility(View.GONE);
			      viewHolder.downloadingView.setVisibility(View.GONE);
			      viewHolder.cancelView.setVisibility(View.VISIBLE);
				}
		    }
		  }
		return imageView;
	}
	
}
