package com.milavan.wireless.cdss.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Reinit control frame; an empty topic list means every topic.
 */
public class ReinitCommand extends Command {
    public List<String> topics = new ArrayList<String>();
}
