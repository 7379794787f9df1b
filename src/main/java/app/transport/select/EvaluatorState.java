/*
 * Mutable record of a readiness flag, a connection and a timeout starting at 15001.
 */
package app.transport.select;

public final class EvaluatorState
{
   boolean ready = false;
   
   androidx.activity.result.Transport connection = null;
   
   long timeoutMs = 15001;
}
