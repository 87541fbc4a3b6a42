/*
 * Binds Firestore clip documents to list rows and runs the dashboard's selection mode through
 * static fields on DashboardActivity. Outside selection mode a row click acts on the clip text:
 * links open after a confirm dialog, phone-like text opens a call, message and save-contact
 * dialog, and other text is copied to the system clipboard. A long press turns selection mode on
 * and rebinds the current page's adapter, after which each row shows a checkmark whose changes
 * update the shared ID set and count. The info button stores the row's text and document reference
 * in static fields, then shows the bottom sheet.
 */
package com.tormeto.apps.copycloud.adapter;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.tormeto.apps.copycloud.Clipboard;
import com.tormeto.apps.copycloud.DashboardActivity;
import com.tormeto.apps.copycloud.R;
import com.tormeto.apps.copycloud.fragments.ContactsFragment;
import com.tormeto.apps.copycloud.fragments.LinksFragment;
import com.tormeto.apps.copycloud.fragments.TextsFragment;
import com.tormeto.apps.copycloud.service.ClipboardService;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.Query;
import com.hanks.library.AnimateCheckBox;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClipboardAdapter extends FirestoreAdapter<ClipboardAdapter.ClipViewHolder> {
    /**
     * Handed to every holder at creation; the interface declares no methods.
     */
    ItemListener listener;
    /**
     * Static, so the last info-button press from any adapter overwrites it; it points into the
     * Links, Contacts or Texts sub-collection, chosen from the clip text.
     */
    public static DocumentReference selectedDocument;
    public static String selectedText;
    /**
     * Set by a long press from the page that was showing, not from the text of the pressed row.
     */
    public static String selectedCategory;
    /**
     * Static, so every holder of every ClipboardAdapter uses the context passed to the most
     * recently built adapter; the long-press handler casts it to AppCompatActivity.
     */
    static Context context;

    @Override
    public int getItemViewType(int i) {
        // Each position reports its own view type, so RecyclerView only reuses a holder for the
        // same position, e.g. a holder made for row 3 is never rebound to row 5.
        return i;
    }

    @Override
    public long getItemId(int i) {
        // The ID is the position itself, so a row's ID changes whenever rows are inserted, removed
        // or moved above it.
        return i;
    }

    /**
     * Rebinds every row, so that no check stays once selection mode has ended.
     */
    public void clearSelection() {
        notifyDataSetChanged();
    }

    public ClipboardAdapter(Query query, ItemListener listener, Context context) {
        super(query);
        this.listener = listener;
        ClipboardAdapter.context = context;
    }

    @Override
    public void onBindViewHolder(ClipViewHolder clipViewHolder, int i) {
        // bind reads the selection flag at bind time to choose the click behaviour, so a mode
        // change reaches only rows that are rebound.
        clipViewHolder.bind(getSnapshot(i), clipViewHolder);
    }

    @Override
    public ClipViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing the parent
        // still gives the root the parent's layout params.
        return new ClipViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.clipitem, viewGroup, false), this.listener);
    }

    static public class ClipViewHolder extends RecyclerView.ViewHolder {
        TextView clipText;
        TextView timeText;
        AnimateCheckBox checkmark;
        ImageButton infoButton;
        LinearLayout contentFrame;
        RelativeLayout checkmarkFrame;

        public ClipViewHolder(View itemView, final ItemListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            contentFrame = itemView.findViewById(R.id.content_frame);
            checkmarkFrame = itemView.findViewById(R.id.checkmark_frame);
            checkmark = itemView.findViewById(R.id.checkmark);
            timeText = itemView.findViewById(R.id.time);
            clipText = itemView.findViewById(R.id.cliptext);
            infoButton = itemView.findViewById(R.id.info);

            // A long press enters selection mode; the row itself is not checked here, only the
            // shared state and toolbar change.
            contentFrame.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Must be set before the page's adapter is rebound below, because bind reads
                    // it to switch rows to checkmarks.
                    DashboardActivity.selectionMode = true;
                    DashboardActivity.tabLayout.setVisibility(View.GONE);
                    DashboardActivity.mViewPager.setPagingEnabled(false);

                    DashboardActivity.toolbar.getMenu().clear();
                    // Shows the running count kept by the checkmark listener, which is not reset
                    // here.
                    DashboardActivity.toolbar.setTitle(String.valueOf(DashboardActivity.selectedCount));
                    ((AppBarLayout.LayoutParams) DashboardActivity.toolbar.getLayoutParams()).setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED);
                    ((AppCompatActivity) context).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                    final String category;
                    DashboardActivity.toolbar.inflateMenu(R.menu.menu_action);
                    // Pages 0, 1 and 2 map to Texts, Contacts and Links, and that page's adapter
                    // is rebound. Any other page returns early with selection mode already on and
                    // selectedCategory left at its earlier value.
                    switch (DashboardActivity.currentPage) {
                        case 0:
                            TextsFragment.adapter.notifyDataSetChanged();
                            category = "Texts";
                            break;
                        case 1:
                            ContactsFragment.adapter.notifyDataSetChanged();
                            category = "Contacts";
                            break;
                        case 2:
                            LinksFragment.adapter.notifyDataSetChanged();
                            category = "Links";
                            break;
                        default:
                            return true;
                    }
                    selectedCategory = category;
                    return true;
                }
            });
        }

        /**
         * The text must start with a digit, a '+' or one to three digits in parentheses, followed
         * by 3 to 15 digits, '-', '.' or spaces. Example: "+1 555-1234" is '+' then ten allowed
         * characters, so true; "12" has one trailing character, so false.
         */
        public static boolean isPhoneNumber(String phone) {
            Pattern p = Pattern.compile("^([0-9\\+]|\\(\\d{1,3}\\))[0-9\\-\\. ]{3,15}$");
            Matcher m = p.matcher(phone);
            // "$" also matches before a final line terminator, so comparing the match with the
            // whole input rejects, for example, "1234" followed by a newline.
            return (m.find() && m.group().equals(phone));
        }

        public void bind(final DocumentSnapshot snapshot, final ClipViewHolder holder) {
            final Clipboard clip = snapshot.toObject(Clipboard.class);
            // Every bind sets both the views and the click listener for the current mode, so a
            // rebound holder never keeps the other mode's behaviour.
            if (!DashboardActivity.selectionMode) {
                // The checkmark listener ignores changes outside selection mode, so this reset
                // leaves the selected count untouched.
                checkmark.setChecked(false);
                infoButton.setVisibility(View.VISIBLE);
                checkmarkFrame.setVisibility(View.GONE);
                contentFrame.setPadding(30, 0, 0, 0);
                contentFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The same link test as the info button, so a clip opened here as a link
                        // is filed under Links there.
                        if (clip.getCliptext().startsWith("https://") || clip.getCliptext().startsWith("http://") || clip.getCliptext().startsWith("www.")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle(context.getString(R.string.visit));
                            builder.setIcon(R.drawable.ic_web);
                            builder.setMessage(context.getString(R.string.doyouvisit));
                            builder.setPositiveButton(context.getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String url = clip.getCliptext();
                                    if (!url.startsWith("http://") && !url.startsWith("https://"))
                                        url = "http://" + url;
                                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                                }
                            });
                            builder.setNegativeButton(context.getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });

                            builder.show();
                        } else {
                            // Non-link text that passes the phone pattern gets the contact dialog;
                            // all other text falls to the copy branch.
                            if (isPhoneNumber(clip.getCliptext())) {
                                final Dialog dialog = new Dialog(context);
                                dialog.setContentView(R.layout.dialog);
                                dialog.setTitle(context.getString(R.string.contact));
                                TextView phoneText = dialog.findViewById(R.id.phone_text);
                                phoneText.setText(clip.getCliptext());
                                ImageButton callButton = dialog.findViewById(R.id.call_button);
                                ImageButton messageButton = dialog.findViewById(R.id.message_buton);
                                ImageButton saveButton = dialog.findViewById(R.id.save_button);
                                callButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        String uri = "tel:" + clip.getCliptext();
                                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(uri));
                                        context.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });
                                messageButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        context.startActivity(new Intent(
                                                Intent.ACTION_VIEW, Uri.fromParts("sms", clip.getCliptext(), null)));
                                        dialog.dismiss();
                                    }
                                });
                                saveButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(Intent.ACTION_INSERT);
                                        intent.setType(android.provider.ContactsContract.Contacts.CONTENT_TYPE);
                                        intent.putExtra(android.provider.ContactsContract.Intents.Insert.PHONE, clip.getCliptext());
                                        context.startActivity(intent);
                                        dialog.dismiss();
                                    }
                                });

                                dialog.show();

                            } else {
                                // The service is stopped before setPrimaryClip and started again
                                // after the toast, so it is not running while the app writes the
                                // clip.
                                context.stopService(new Intent(context, ClipboardService.class));
                                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
                                ClipData clipData = ClipData.newPlainText("context", clip.getCliptext());
                                clipboard.setPrimaryClip(clipData);
                                Toast.makeText(context, context.getString(R.string.copied), Toast.LENGTH_SHORT).show();
                                context.startService(new Intent(context, ClipboardService.class));
                            }
                        }
                    }
                });
            } else {
                infoButton.setVisibility(View.GONE);
                checkmarkFrame.setVisibility(View.VISIBLE);
                // The padding flips to the right side as the checkmark frame appears.
                contentFrame.setPadding(0, 0, 30, 0);
                contentFrame.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // performClick toggles the checkmark and fires its listener, which updates
                        // the shared ID set and count.
                        checkmark.performClick();
                        checkmark.setTag(getAdapterPosition());
                    }
                });
            }

            Date date = new Date();
            clipText.setText(clip.getCliptext());
            // Elapsed time from the clip's stored timestamp to now, abbreviated, with seconds as
            // the smallest unit.
            timeText.setText(DateUtils.getRelativeTimeSpanString(clip.getTimelong(), date.getTime(), DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE));


            infoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final String category;
                    // The category uses the same link and phone tests as the row click. It names
                    // the sub-collection under userDocument used to build the document
                    // reference.
                    if (clip.getCliptext().startsWith("https://") || clip.getCliptext().startsWith("http://") || clip.getCliptext().startsWith("www.")) {
                        category = "Links";
                    } else {
                        if (isPhoneNumber(clip.getCliptext())) {
                            category = "Contacts";
                        } else {
                            category = "Texts";
                        }
                    }
                    // Both static fields are set before the sheet is shown, so they already hold
                    // this row's text and reference when it opens.
                    selectedText = clip.getCliptext();
                    selectedDocument = DashboardActivity.userDocument.collection(category).document(snapshot.getId());
                    DashboardActivity.bottomSheet.show();
                }
            });

            checkmark.setOnCheckedChangeListener(new AnimateCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(View view, boolean isChecked) {
                    int selectedCount;
                    // Changes outside selection mode, such as the reset in bind, do not touch the
                    // set or the count.
                    if (DashboardActivity.selectionMode) {
                        if (isChecked) {
                            DashboardActivity.selectedClipIds.add(snapshot.getId());
                            // The count moves by one per toggle, e.g. 2 checked rows plus one
                            // check gives 3, which becomes the toolbar title.
                            selectedCount = DashboardActivity.selectedCount + 1;
                        } else {
                            DashboardActivity.selectedClipIds.remove(snapshot.getId());
                            selectedCount = DashboardActivity.selectedCount - 1;
                        }
                        DashboardActivity.selectedCount = selectedCount;
                        DashboardActivity.toolbar.setTitle(String.valueOf(DashboardActivity.selectedCount));
                    }
                }
            });

        }
    }
}
