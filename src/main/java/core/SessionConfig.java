/*
 * Property names under which the session looks up its payload, statistics, CMS time and multicast
 * limits.
 */
package core;

/** Setting keys the session reads. */
public interface SessionConfig {

    String MAX_PAYLOAD_PROPERTY = "session.maxPayloadLength";
    String STATS_PROPERTY = "session.runtimeStatistics";
    String CMS_TIME_PROPERTY = "session.cmsTime";
    String MULTICAST_LIMIT_PROPERTY = "session.multicastConnectLimit";
}
