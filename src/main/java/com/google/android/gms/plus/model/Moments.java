/*
 * Declares deprecated marker interfaces that add nothing beyond what Freezable declares: Moments,
 * with Activities, Items, Results, Tags, Targets, Urls and Images nested in it, and Details and
 * Summary nested in Activities.
 */
package com.google.android.gms.plus.model;

import com.google.android.gms.common.data.Freezable;

@Deprecated
public interface Moments
  extends Freezable
{
  @Deprecated
  public interface Activities
    extends Freezable
  {
    @Deprecated
    public interface Details
      extends Freezable
    {}
    
    @Deprecated
    public interface Summary
      extends Freezable
    {}
  }
  
  @Deprecated
  public interface Items
    extends Freezable
  {}
  
  @Deprecated
  public interface Results
    extends Freezable
  {}
  
  @Deprecated
  public interface Tags
    extends Freezable
  {}
  
  @Deprecated
  public interface Targets
    extends Freezable
  {}
  
  @Deprecated
  public interface Urls
    extends Freezable
  {}
  
  @Deprecated
  public interface Images
    extends Freezable
  {}
}
