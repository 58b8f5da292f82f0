// Stand-in for RxFFmpeg's RxFFmpegInvoke (not served): runs the command with the system's ffmpeg program and reports its progress.
package io.microshow.rxffmpeg;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class RxFFmpegInvoke {
    private static final RxFFmpegInvoke INSTANCE = new RxFFmpegInvoke();
    private static final Pattern DURATION = Pattern.compile("Duration: (\\d+):(\\d+):(\\d+(\\.\\d+)?)");
    private static final Pattern TIME = Pattern.compile("time=(\\d+):(\\d+):(\\d+(\\.\\d+)?)");

    private volatile Process process;
    private volatile boolean exited;

    public static RxFFmpegInvoke getInstance() {
        return INSTANCE;
    }

    /** Runs command (its first word is "ffmpeg") off the main thread; events arrive on the main thread. */
    public Flowable<RxFFmpegProgress> runCommandRxJava(final String[] command) {
        return Flowable.create((FlowableEmitter<RxFFmpegProgress> emitter) -> run(command, emitter), BackpressureStrategy.BUFFER)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /** Stops the running command; its subscriber hears onCancel. */
    public void exit() {
        exited = true;
        Process running = process;
        if (running != null) {
            running.destroy();
        }
    }

    private void run(String[] command, FlowableEmitter<RxFFmpegProgress> emitter) throws Exception {
        exited = false;
        // Starts an external process, so a program named by command[0] must be found on the
        // device, unlike RxFFmpeg, which runs its bundled ffmpeg library inside the app's own
        // process.
        Process running = new ProcessBuilder(command).redirectErrorStream(true).start();
        process = running;
        emitter.setCancellable(running::destroy);
        long totalMs = outputLimitMs(command);
        long startMs = optionMs(command, "-ss");
        StringBuilder log = new StringBuilder();
        StringBuilder line = new StringBuilder();
        try (Reader reader = new InputStreamReader(running.getInputStream(), StandardCharsets.UTF_8)) {
            int c;
            while ((c = reader.read()) != -1) {
                if (c != '\r' && c != '\n') {
                    line.append((char) c);
                    continue;
                }
                String text = line.toString();
                line.setLength(0);
                log.append(text).append('\n');
                Matcher duration = DURATION.matcher(text);
                if (totalMs < 0 && duration.find()) {
                    totalMs = Math.max(1, toMs(duration) - Math.max(0, startMs));
                }
                Matcher time = TIME.matcher(text);
                if (time.find() && totalMs > 0) {
                    long doneMs = toMs(time);
                    emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_PROGRESS,
                            (int) Math.min(100, doneMs * 100 / totalMs), doneMs));
                }
            }
        }
        int code = running.waitFor();
        process = null;
        if (exited) {
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_CANCEL, 0, 0));
            emitter.onComplete();
        } else if (code == 0) {
            emitter.onNext(new RxFFmpegProgress(RxFFmpegProgress.STATE_FINISH, 100, totalMs));
            emitter.onComplete();
        } else {
            emitter.onError(new RuntimeException("ffmpeg exited with " + code + "\n" + log));
        }
    }

    private static long outputLimitMs(String[] command) {
        return optionMs(command, "-t");
    }

    private static long optionMs(String[] command, String option) {
        for (int i = 0; i < command.length - 1; i++) {
            if (option.equals(command[i])) {
                return (long) (Double.parseDouble(command[i + 1]) * 1000);
            }
        }
        return -1;
    }

    private static long toMs(Matcher m) {
        return (long) ((Long.parseLong(m.group(1)) * 3600 + Long.parseLong(m.group(2)) * 60
                + Double.parseDouble(m.group(3))) * 1000);
    }
}
