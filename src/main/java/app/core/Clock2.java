/*
 * Contract for a clock whose time can be read, set and reset.
 */
package app.core;

public interface Clock2 {
   void reset();

   long now();

   void setTime(long time);
}
