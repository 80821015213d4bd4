// Stand-in for the AIR runtime's Java API (com.adobe.fre): the AIR runtime can't be had here.
package com.adobe.fre;

public class FREWrongThreadException extends Exception {
}
