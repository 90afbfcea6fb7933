/*
 * Holds the tracking state H5TrackPlugin keeps for a session or a page: link id, page id, spm id,
 * page info, owner and reported flags, and a lazily created event list.
 */
package com.alipay.mobile.nebulabiz.track;

import com.alipay.android.phone.fulllinktracker.api.data.FLPage;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebulax.kernel.track.Event;

import java.util.ArrayList;
import java.util.List;

public class TrackStore {
   public static ChangeQuickRedirect changeQuickRedirect;
   /**
    * Created on first getEventList call and dropped by reset.
    */
   private List<Event> eventList;
   /**
    * Once set true nothing in this class clears it; reset leaves it alone.
    */
   private boolean isReported = false;
   private FLPage flPage = null;
   private String linkId;
   private String pageId;
   private String spmId;
   /**
    * On a session store it tells onAppExit no page has entered yet; on a page store onPageEnter
    * sets it when it assigns the link id.
    */
   private boolean isTrackOwner;

   public List<Event> getEventList() {
      PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getEventList()", new Class[0], List.class);
      List<Event> events;
      if (proxyResult.isSupported) {
         events = (List<Event>)proxyResult.result;
      } else {
         // Lazy creation means callers never get null, even right after reset.
         if (this.eventList == null) {
            this.eventList = new ArrayList<>();
         }

         events = this.eventList;
      }

      return events;
   }

   public FLPage getFlPage() {
      return this.flPage;
   }

   public String getLinkId() {
      return this.linkId;
   }

   public String getPageId() {
      return this.pageId;
   }

   public String getSpmId() {
      return this.spmId;
   }

   public boolean isReported() {
      return this.isReported;
   }

   public boolean isTrackOwner() {
      return this.isTrackOwner;
   }

   public void reset() {
      // Only the event list is cleared; link, page, spm and flag fields keep their values.
      this.eventList = null;
   }

   public void setFlPage(FLPage flPage) {
      this.flPage = flPage;
   }

   public void setLinkId(String linkId) {
      this.linkId = linkId;
   }

   public void setPageId(String pageId) {
      this.pageId = pageId;
   }

   public void setReported(boolean isReported) {
      this.isReported = isReported;
   }

   public void setSpmId(String spmId) {
      this.spmId = spmId;
   }

   public void setTrackOwner(boolean isTrackOwner) {
      this.isTrackOwner = isTrackOwner;
   }
}
