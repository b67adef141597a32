/*
 * Holds one queue ticket: a uuid filled in by the service, a talon code used for the duplicate
 * check, and a cabinet. Setters return this so calls can be chained.
 */
package su.veltatec.rir.terminal_queue.dto;

import java.util.StringJoiner;

public class ITalon implements Comparable<ITalon> {

    private String uuid;

    private String talonCode;

    private String cabinet;

    public String getUuid() {
        return uuid;
    }

    public ITalon setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getTalonCode() {
        return talonCode;
    }

    public ITalon setTalonCode(String talonCode) {
        this.talonCode = talonCode;
        return this;
    }

    public String getCabinet() {
        return cabinet;
    }

    public ITalon setCabinet(String cabinet) {
        this.cabinet = cabinet;
        return this;
    }

    @Override
    public String toString() {
        return new StringJoiner(", ", ITalon.class.getSimpleName() + "{", "}")
                .add("uuid:'" + uuid + "'")
                .add("talonCode:'" + talonCode + "'")
                .add("cabinet:'" + cabinet + "'")
                .toString();
    }

    @Override
    public int compareTo(ITalon o) {
        return 0;
    }
}
