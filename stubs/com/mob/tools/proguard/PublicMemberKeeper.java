// Stand-in for the maker's base library: a marker that tells its obfuscation rules to keep public members.
package com.mob.tools.proguard;

public interface PublicMemberKeeper {
}
