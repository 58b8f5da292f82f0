package clickstate;

import android.view.View;

import task.Status;

public final class StateClickListener implements View.OnClickListener {

    public StateClickListener(TaskHolder holder) {
        super();
        this.holder = holder;
    }

    public final TaskHolder holder;

    @Override
    public final void onClick(View v) {
        TaskHolder holder = this.holder;
        Status status = holder.status;
        // Only Fail and Complete trigger a retry; clicks in any other status are ignored.
        if (status == Status.Fail || status == Status.Complete) {
            holder.retry();
        }
    }
}
