/*
 * Inflates the fragment_schedule layout and binds its ConstraintLayout root and fourteen views to
 * public final fields. One of these, layParent, is the root view itself. Both inflate overloads
 * delegate to bind. bind resolves the thirteen descendant views by id in a fixed order and takes
 * layParent by cast. The first id that cannot be found ends the lookups and is reported by
 * resource name in a NullPointerException. An instance is only ever built with every field
 * non-null.
 */
package be.melmetra.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import be.melmetra.app.R;

import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public final class FragmentScheduleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bannerScheduleNotChosen;

  @NonNull
  public final AppCompatButton btnChooseSchedules;

  @NonNull
  public final AppCompatButton btnTryAgain;

  @NonNull
  public final ImageView calendarIcon;

  @NonNull
  public final ImageView imgInfo;

  @NonNull
  public final ImageView imgToday;

  @NonNull
  public final ImageView imgToggleCalendar;

  /**
   * Not found by id lookup: bind casts the root view into this field, because findChildViewById
   * only searches children and would not match the root.
   */
  @NonNull
  public final ConstraintLayout layParent;

  @NonNull
  public final MaterialCalendarView mcvCalendar;

  @NonNull
  public final TextView scheduleNotChosenText;

  @NonNull
  public final Space spcMcvToggle;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView txtToolbarTitle;

  @NonNull
  public final ViewPager vwpContent;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private FragmentScheduleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bannerScheduleNotChosen,
      @NonNull AppCompatButton btnChooseSchedules, @NonNull AppCompatButton btnTryAgain,
      @NonNull ImageView calendarIcon, @NonNull ImageView imgInfo, @NonNull ImageView imgToday,
      @NonNull ImageView imgToggleCalendar, @NonNull ConstraintLayout layParent,
      @NonNull MaterialCalendarView mcvCalendar, @NonNull TextView scheduleNotChosenText,
      @NonNull Space spcMcvToggle, @NonNull Toolbar toolbar, @NonNull TextView txtToolbarTitle,
      @NonNull ViewPager vwpContent) {
    this.rootView = rootView;
    this.bannerScheduleNotChosen = bannerScheduleNotChosen;
    this.btnChooseSchedules = btnChooseSchedules;
    this.btnTryAgain = btnTryAgain;
    this.calendarIcon = calendarIcon;
    this.imgInfo = imgInfo;
    this.imgToday = imgToday;
    this.imgToggleCalendar = imgToggleCalendar;
    this.layParent = layParent;
    this.mcvCalendar = mcvCalendar;
    this.scheduleNotChosenText = scheduleNotChosenText;
    this.spcMcvToggle = spcMcvToggle;
    this.toolbar = toolbar;
    this.txtToolbarTitle = txtToolbarTitle;
    this.vwpContent = vwpContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attachment; the root's layout_ attributes are ignored
    // because no parent is supplied to generate layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScheduleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout root, not the parent,
    // while still using parent, when non-null, for the root's layout params.
    View root = inflater.inflate(R.layout.fragment_schedule, parent, false);
    if (attachToParent) {
      // Attaching is a separate step done here, which requires parent to be non-null whenever
      // attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScheduleBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be reported by resource name.
    int id;
    // Reaching the end of this block by break is the only way to get to the throw; a complete set
    // of views returns from inside it.
    missingId: {
      id = R.id.banner_schedule_not_chosen;
      // Each lookup is checked before the next runs, so the views are resolved strictly in this
      // order and no later lookup happens after a miss.
      ConstraintLayout bannerScheduleNotChosen = ViewBindings.findChildViewById(rootView, id);
      if (bannerScheduleNotChosen == null) {
        break missingId;
      }

      id = R.id.btn_choose_schedules;
      AppCompatButton btnChooseSchedules = ViewBindings.findChildViewById(rootView, id);
      if (btnChooseSchedules == null) {
        break missingId;
      }

      id = R.id.btn_try_again;
      AppCompatButton btnTryAgain = ViewBindings.findChildViewById(rootView, id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.calendar_icon;
      ImageView calendarIcon = ViewBindings.findChildViewById(rootView, id);
      if (calendarIcon == null) {
        break missingId;
      }

      id = R.id.img_info;
      ImageView imgInfo = ViewBindings.findChildViewById(rootView, id);
      if (imgInfo == null) {
        break missingId;
      }

      id = R.id.img_today;
      ImageView imgToday = ViewBindings.findChildViewById(rootView, id);
      if (imgToday == null) {
        break missingId;
      }

      id = R.id.img_toggle_calendar;
      ImageView imgToggleCalendar = ViewBindings.findChildViewById(rootView, id);
      if (imgToggleCalendar == null) {
        break missingId;
      }

      // Taken before the remaining lookups and without a null check. A root that is not a
      // ConstraintLayout throws ClassCastException here, not the missing-view exception.
      ConstraintLayout layParent = (ConstraintLayout) rootView;

      id = R.id.mcv_calendar;
      MaterialCalendarView mcvCalendar = ViewBindings.findChildViewById(rootView, id);
      if (mcvCalendar == null) {
        break missingId;
      }

      id = R.id.schedule_not_chosen_text;
      TextView scheduleNotChosenText = ViewBindings.findChildViewById(rootView, id);
      if (scheduleNotChosenText == null) {
        break missingId;
      }

      id = R.id.spc_mcv_toggle;
      Space spcMcvToggle = ViewBindings.findChildViewById(rootView, id);
      if (spcMcvToggle == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_toolbar_title;
      TextView txtToolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtToolbarTitle == null) {
        break missingId;
      }

      id = R.id.vwp_content;
      ViewPager vwpContent = ViewBindings.findChildViewById(rootView, id);
      if (vwpContent == null) {
        break missingId;
      }

      // rootView and layParent receive the same cast object, so getRoot() and layParent refer to
      // one view.
      return new FragmentScheduleBinding((ConstraintLayout) rootView, bannerScheduleNotChosen,
          btnChooseSchedules, btnTryAgain, calendarIcon, imgInfo, imgToday, imgToggleCalendar,
          layParent, mcvCalendar, scheduleNotChosenText, spcMcvToggle, toolbar, txtToolbarTitle,
          vwpContent);
    }
    // Resolves the id of the failed lookup back to its resource name; for example, a missing
    // spc_mcv_toggle is reported by that name even if vwp_content is also absent, because lookups
    // stop at the first miss.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
