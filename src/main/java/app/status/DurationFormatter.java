/*
 * Formats a millisecond duration as [hours:]minutes:seconds, with hours only when nonzero; for
 * example 3,725,000 ms gives 1 hour, 2 minutes and 5 seconds, printed as "1:2:05".
 */
package app.status;

public class DurationFormatter {
    public String formatDuration(long duration) {
        long sec = (duration / 1000) % 60;
        long min = (duration / (60 * 1000)) % 60;
        long hour = duration / (60 * 60 * 1000);
        StringBuilder sb = new StringBuilder();
        if(hour > 0 ) {
            sb.append(hour).append(":");
        }
        sb.append(min).append(":");
        if(sec < 10){
            sb.append(0);
        }
        sb.append(sec);

        return  sb.toString();
    }
}
