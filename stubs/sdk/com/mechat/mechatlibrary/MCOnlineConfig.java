// Stand-in for the MeChat SDK, which no registry here serves: only the members this app calls;
// an empty chat configuration.
package com.mechat.mechatlibrary;

public class MCOnlineConfig {
}
