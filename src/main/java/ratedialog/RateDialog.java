/*
 * A five-star rating dialog: a star tap updates the stars, emoji, texts and submit label, and
 * submit reports whether the rating was five stars. prepareData looks up every view into the
 * nullable fields; initViews then shows only the empty prompt with submit disabled, and
 * bindListeners attaches StarClickListener and SubmitClickListener, which call back into setRating
 * or submit. Until prepareData has run the fields are null, and each method skips the missing
 * views rather than failing.
 */
package ratedialog;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;

import com.valvivia.dev.common.dialog.rate.view.StarCheckView;
import com.valvivia.dev.screen.recorder.R;

import dialog.BaseDialog;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class RateDialog extends BaseDialog {
    /**
     * Set by setRating to true only for a rating of exactly 5; it picks the submit label and is
     * the value passed to submitCallback on submit.
     */
    public boolean onGooglePlay;
    @Nullable
    public ImageView emojiImage;
    @Nullable
    public TextView emojiLabel;
    @Nullable
    public TextView emptyRateText;
    @Nullable
    public TextView titleText;
    @Nullable
    public TextView tipsText;
    @Nullable
    public StarCheckView star1;
    @Nullable
    public StarCheckView star2;
    @Nullable
    public StarCheckView star3;
    @Nullable
    public StarCheckView star4;
    @Nullable
    public StarCheckView star5;
    @Nullable
    public TextView submitText;
    /**
     * Called with onGooglePlay when submit is pressed; if left null, submit only dismisses the
     * dialog.
     */
    @Nullable
    public Function1<? super Boolean, Unit> submitCallback;

    public RateDialog(@NotNull Context context) {
        super(context, 0);
    }

    @Override
    public int getLayoutId() {
        // The view ids read in prepareData must exist in this layout, or findViewById returns null
        // and the updates for that view are skipped.
        return R.layout.rate_dialog_layout;
    }

    @Override
    public void initViews() {
        // Submit stays disabled and dimmed until a star is picked, since setRating is what enables
        // it.
        setSubmitEnabled(false);
        TextView emptyRateText = this.emptyRateText;
        if (emptyRateText != null) {
            // Before rating, only the empty prompt shows.
            emptyRateText.setVisibility(View.VISIBLE);
        }
        TextView titleText = this.titleText;
        if (titleText != null) {
            titleText.setVisibility(View.GONE);
        }
        TextView tipsText = this.tipsText;
        if (tipsText != null) {
            tipsText.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindListeners() {
        // Clicks are split between two listener classes by code: star1, star3 and star5 use
        // StarClickListener codes 0, 1 and 2 for ratings 1, 3 and 5; star2 and star4 use
        // SubmitClickListener codes 0 and 1 for ratings 2 and 4; the submit text uses
        // SubmitClickListener code 2, which submits.
        StarCheckView star1 = this.star1;
        if (star1 != null) {
            star1.setOnClickListener(new StarClickListener(this, 0));
        }
        StarCheckView star2 = this.star2;
        if (star2 != null) {
            star2.setOnClickListener(new SubmitClickListener(this, 0));
        }
        StarCheckView star3 = this.star3;
        if (star3 != null) {
            star3.setOnClickListener(new StarClickListener(this, 1));
        }
        StarCheckView star4 = this.star4;
        if (star4 != null) {
            star4.setOnClickListener(new SubmitClickListener(this, 1));
        }
        StarCheckView star5 = this.star5;
        if (star5 != null) {
            star5.setOnClickListener(new StarClickListener(this, 2));
        }
        TextView submitText = this.submitText;
        if (submitText != null) {
            submitText.setOnClickListener(new SubmitClickListener(this, 2));
        }
    }

    @Override
    public void prepareData() {
        this.emojiImage = (ImageView) findViewById(R.id.rate_emoji);
        this.emojiLabel = (TextView) findViewById(R.id.rate_emoji_tv);
        this.emptyRateText = (TextView) findViewById(R.id.empty_rate_tv);
        this.titleText = (TextView) findViewById(R.id.rate_title_tv);
        this.tipsText = (TextView) findViewById(R.id.rate_tips_tv);
        this.star1 = (StarCheckView) findViewById(R.id.rate_star_1);
        this.star2 = (StarCheckView) findViewById(R.id.rate_star_2);
        this.star3 = (StarCheckView) findViewById(R.id.rate_star_3);
        this.star4 = (StarCheckView) findViewById(R.id.rate_star_4);
        this.star5 = (StarCheckView) findViewById(R.id.rate_star_5);
        this.submitText = (TextView) findViewById(R.id.rate_submit_tv);
    }

    /**
     * Besides enabling or disabling the click, sets alpha to 1.0 when enabled and 0.5 when
     * disabled so the state is visible.
     */
    public final void setSubmitEnabled(boolean enabled) {
        TextView submitText = this.submitText;
        if (submitText != null) {
            submitText.setEnabled(enabled);
        }
        TextView submitTextView = this.submitText;
        if (submitTextView != null) {
			float alpha;
			if (enabled) {
				alpha = 1.0f;
			} else {
				alpha = 0.5f;
			}
			submitTextView.setAlpha(alpha);
		}
    }

    /**
     * Every star whose position is at most the rating is checked and the rest cleared. For
     * example, rating 3 checks stars 1 to 3, shows the n3 emoji, uses the rate_title and
     * leave_feedback texts, labels submit with rate and leaves onGooglePlay false. Submit is
     * enabled for any value, even one outside 1 to 5.
     */
    public final void setRating(int rating) {
        setSubmitEnabled(true);
        StarCheckView star1 = this.star1;
        if (star1 != null) {
            boolean checked = true;
            if (rating < 1) {
                checked = false;
            }
            star1.setCheck(checked);
        }
        StarCheckView star2 = this.star2;
        if (star2 != null) {
            boolean checked = true;
            if (rating < 2) {
                checked = false;
            }
            star2.setCheck(checked);
        }
        StarCheckView star3 = this.star3;
        if (star3 != null) {
            boolean checked = true;
            if (rating < 3) {
                checked = false;
            }
            star3.setCheck(checked);
        }
        StarCheckView star4 = this.star4;
        if (star4 != null) {
            boolean checked = true;
            if (rating < 4) {
                checked = false;
            }
            star4.setCheck(checked);
        }
        StarCheckView star5 = this.star5;
        if (star5 != null) {
            boolean checked = true;
            if (rating < 5) {
                checked = false;
            }
            star5.setCheck(checked);
        }
        ImageView emojiImage = this.emojiImage;
        // A rating outside 1 to 5 matches no case and leaves the current emoji image as it was.
        switch (rating) {
            case 1:
                if (emojiImage != null) {
                    emojiImage.setImageResource(R.drawable.n1);
                    break;
                }
                break;
            case 2:
                if (emojiImage != null) {
                    emojiImage.setImageResource(R.drawable.n2);
                    break;
                }
                break;
            case 3:
                if (emojiImage != null) {
                    emojiImage.setImageResource(R.drawable.n3);
                    break;
                }
                break;
            case 4:
                if (emojiImage != null) {
                    emojiImage.setImageResource(R.drawable.n4);
                    break;
                }
                break;
            case 5:
                if (emojiImage != null) {
                    emojiImage.setImageResource(R.drawable.n5);
                    break;
                }
                break;
        }
        // Once any rating is set, the emoji label is hidden and the title and tips replace the
        // empty prompt; nothing in this class makes the label visible again.
        TextView emojiLabel = this.emojiLabel;
        if (emojiLabel != null) {
            emojiLabel.setVisibility(View.GONE);
        }
        TextView emptyRateText = this.emptyRateText;
        if (emptyRateText != null) {
            emptyRateText.setVisibility(View.GONE);
        }
        TextView titleText = this.titleText;
        if (titleText != null) {
            titleText.setVisibility(View.VISIBLE);
        }
        TextView tipsText = this.tipsText;
        if (tipsText != null) {
            tipsText.setVisibility(View.VISIBLE);
        }
        TextView title = this.titleText;
        // Ratings below 4 ask for feedback; 4 and 5 get the loved_it title with rate_title_tips.
        if (rating < 4) {
            if (title != null) {
                title.setText(getContext().getString(R.string.rate_title));
            }
            TextView tips = this.tipsText;
            if (tips != null) {
                tips.setText(getContext().getString(R.string.leave_feedback));
            }
        } else {
            if (title != null) {
                title.setText(getContext().getString(R.string.loved_it));
            }
            TextView tips = this.tipsText;
            if (tips != null) {
                tips.setText(getContext().getString(R.string.rate_title_tips));
            }
        }
        boolean fiveStars = true;
        if (rating != 5) {
            fiveStars = false;
        }
        // Stored so SubmitClickListener can pass it to submitCallback later. For example, 4 stars
        // gives false and the plain rate label, while 5 gives true and rate_on_google_play.
        this.onGooglePlay = fiveStars;
        TextView submitText = this.submitText;
        if (submitText != null) {
            submitText.setText(getContext().getString(this.onGooglePlay ? R.string.rate_on_google_play : R.string.rate));
        }
    }
}
