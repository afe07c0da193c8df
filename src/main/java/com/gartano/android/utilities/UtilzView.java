/*
 * Walks Android view trees. Two recursive searches collect the non-group views that match a given
 * text or id, append them to a caller list and return the count. The NonNullable pair first scans
 * for views whose String tag holds a "(NonNullable=name)" marker and collects the names and views.
 * It then resolves each name to an id, finds that view and replaces the name with a readable
 * result. Small helpers measure one list item and inflate a layout.
 */
package com.gartano.android.utilities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class UtilzView
{
    private UtilzView() {}
//==================================================================

    private static final boolean containsMarkersInOrder(String sWhole, String sMarkerSTART, String sMarkerEND)
    {
        if(sWhole == null)  return false;

        // The string must be strictly longer than both markers together, so "(NonNullable=)" alone
        // fails while "(NonNullable=x)" passes.
        if(sWhole.length() <= sMarkerSTART.length() +sMarkerEND.length()) return false;

        final int iStartIndex = sWhole.indexOf( sMarkerSTART );
        if(iStartIndex < 0) return false;

        // The end marker is searched only after the whole start marker.
        final int iEndIndex = sWhole.indexOf( sMarkerEND,iStartIndex + sMarkerSTART.length() );
        if(iEndIndex < 0) return false;

        return true;
    }

    public static final int computeListViewItemHight_AtItem(ListView listView, int iItem_0)
    {
        int iTotalHeight = 0;

        final ListAdapter listAdapter = listView.getAdapter();
        final int iCountItem = listAdapter.getCount();

        // Positions outside the adapter's range give 0.
        if(iItem_0 >= 0 && iItem_0 < iCountItem)
        {
            // A new item view is created, since convertView is null, and measured with no
            // constraints, so the result is its natural height regardless of the ListView's width.
            final View listItem = listAdapter.getView(iItem_0, null, listView);
            listItem.measure( View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) , View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) );
            iTotalHeight += listItem.getMeasuredHeight();
        }

        return  iTotalHeight;
    }

    public static final int view_FindTextViewByText(String sText, View oView, ArrayList<View> allResultButs) {
        if(oView == null) {  return 0;  }

        // Groups are never matched themselves; only their descendants are tested.
        if(oView instanceof ViewGroup) {
            int iTotal = 0;
            ViewGroup group = (ViewGroup) oView;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                iTotal += view_FindTextViewByText(sText,child, allResultButs);
            }
            return iTotal;
        }

        if(oView instanceof TextView) {
            TextView oTxtView  = (TextView) oView;
            final CharSequence sXYZ=oTxtView.getText();
            final String sTextCaption = sXYZ.toString();

            // Matching is exact and case-sensitive, and matches are appended in depth-first order.
            if(sTextCaption != null && sTextCaption.compareTo(sText) == 0)  {
                allResultButs.add( oView );
                return 1;
            }
        }

        return 0;
    }
//======
    public static final int view_FindViewByResourceId(int resourceId, View oView, ArrayList<View> allResultButs) {
        if(oView == null) {  return 0;  }

        // A group whose own id matches is not collected, because only non-group views reach the id
        // test.
        if(oView instanceof ViewGroup) {
            int iTotal = 0;
            ViewGroup group = (ViewGroup) oView;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View child = group.getChildAt(i);
                iTotal += view_FindViewByResourceId(resourceId,child, allResultButs);
            }
            return iTotal;
        }

        if(oView instanceof View) {
            final View viewObject = oView;
            if(viewObject != null && resourceId == viewObject.getId())  {
                allResultButs.add( oView );
                return 1;
            }
        }

        return 0;
    }
//================================================
    public static final int view_GetView_NonNullable(Context context, View viewRoot, ArrayList<String> arrMisNotFoundResourceId, ArrayList<View> arrViewNonNullable) {
        final int iTotal = view_GetView_NonNullable_Extract(viewRoot, arrMisNotFoundResourceId,  arrViewNonNullable);
        // With no marked views found, the name list is left untouched.
        if(iTotal > 0) {
//--------
            int iSize = arrMisNotFoundResourceId.size();
            final Resources resources = context.getResources();
            final String sIdType = "id", sPackageName = context.getPackageName();
//-----
            final ArrayList<View> allResultButs = new ArrayList<View>(3);
            // Every entry in the list is rewritten in place, including entries the caller added
            // earlier. Null or empty names, names with no id resource and ids with no view under
            // viewRoot each get a distinct not-found string. A found TextView contributes its
            // text, and any other found view keeps its name.
            for (int i = iSize - 1; i >= 0; i--) {
                String sId = arrMisNotFoundResourceId.get( i );
                if(sId == null || sId.length() == 0) {
                    arrMisNotFoundResourceId.set( i, "NotFound (Null)");  continue;
                }
                // A result of 0 means the app package has no id resource with that name.
                final int resourceId = resources.getIdentifier(sId, sIdType, sPackageName);
                if(resourceId == 0) {
                    arrMisNotFoundResourceId.set( i, "NotFound (ResourceId=0)"); continue;
                }
//-----
                allResultButs.clear();
                final int iFound = view_FindViewByResourceId(resourceId, viewRoot, allResultButs);
                // When several views share the id, only the first match is used.
                String sTextView_OfButton = iFound > 0 ?  (allResultButs.get(0) instanceof TextView ? ((TextView) allResultButs.get(0)).getText().toString() : sId) : "NotFound ("+sId+")";
                arrMisNotFoundResourceId.set( i, sTextView_OfButton  );
            }
        }
//======
        return iTotal;
    }

    /**
     * The return value counts marked views, including marked ones whose name could not be
     * extracted and so were not added to the lists; the count can therefore exceed the number of
     * entries added.
     */
    public static final int view_GetView_NonNullable_Extract(View oView, ArrayList<String> arrMisNotFoundResourceId, ArrayList<View> arrViewNonNullable) {
        if(oView == null) {  return 0;  }

        // A tag that is not a String counts as no tag.
        final String sTags = (oView.getTag() instanceof String) ? (String) oView.getTag() : null;
        if(oView instanceof ViewGroup) {
            // A marked group is treated as one unit: it is counted, and its children are not
            // searched.
            if (!UtilzView.containsMarkersInOrder(sTags, "(NonNullable=", ")")) {
                // unmarked group: search its children
                int iTotal = 0;
                ViewGroup group = (ViewGroup) oView;
                int childCount = group.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = group.getChildAt(i);
                    iTotal += UtilzView.view_GetView_NonNullable_Extract(child, arrMisNotFoundResourceId,arrViewNonNullable);
                }
                return iTotal;
            }
        }
//------------------------------------------------------
        if(UtilzView.containsMarkersInOrder(sTags,"(NonNullable=",")")) {
            String sResourceNameId_Extract = null;

            // The name runs from just after the marker to the first ")" after it and is trimmed,
            // so "(NonNullable=btnSave)" gives "btnSave". In a longer tag, "(NonNullable=)" gives
            // no name. A name made only of spaces trims to "", which view_GetView_NonNullable then
            // reports as not found.
            if(sTags != null && sTags.length() > "(NonNullable=".length() +")".length())  {
                final int iStartX = sTags.indexOf("(NonNullable=",0);
                if(iStartX >= 0) {
                    final int iIndexEnd = iStartX + "(NonNullable=".length();
                    if(iIndexEnd < sTags.length()) {
                        final int iEndX = sTags.indexOf(")", iIndexEnd);
                        if(iEndX >= 0 && iEndX > iIndexEnd) {
                            final String sExtract_XEND =  sTags.substring(iIndexEnd,iEndX);
                            sResourceNameId_Extract = sExtract_XEND.length() == 0 ? null : sExtract_XEND.trim();
                        }
                    }
                }
            }
            if(sResourceNameId_Extract != null) {     // resource name found in the tag
                arrMisNotFoundResourceId.add(sResourceNameId_Extract);
                arrViewNonNullable.add(oView);
            }
            // Any marked view counts once, whether or not a name was extracted.
            return 1;
        }

        return 0;
    }

//********************************************************************************************************************************************************
    @SuppressWarnings("RedundantSuppression")  @SuppressLint("ServiceCast")
    public static final ViewGroup view_InflateById(Context context, int iResource_ViewId, ViewGroup parent) {
        final LayoutInflater oLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null parent, inflate attaches the layout to it and returns the parent. With a
        // null parent it returns the layout's root, which must be a ViewGroup for the cast to
        // succeed.
        return (ViewGroup) oLayoutInflater.inflate(iResource_ViewId, parent);
    }

//******************************************************************************************************************
}
