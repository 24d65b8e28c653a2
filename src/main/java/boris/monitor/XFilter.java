package boris.monitor;

import java.util.Enumeration;
import java.util.Hashtable;

// maintains a list of what is in and out
class XFilter{
  /**
   * filterIn compares with ==, so only these two instances count as shown or hidden. Another
   * Boolean holding true does not pass the IN check.
   */
  public Boolean IN = new Boolean(true);
  public Boolean OUT = new Boolean(false);
  private final int DEFAULT_TABLE_SIZE = 10; // initial table capacity
  private Hashtable<String, Boolean> filterFrom;
  private Hashtable<String, Boolean> filterTo;
  /**
   * Agents seen for the first time are shown.
   */
  private Boolean defaultFilter = IN;

  public XFilter(){    
    filterFrom = new Hashtable<String, Boolean>(DEFAULT_TABLE_SIZE);
    filterTo = new Hashtable<String, Boolean>(DEFAULT_TABLE_SIZE);
    setDefault();
  }


  public boolean filterIn(String from, String to){
    // An agent met for the first time gets the default in each table that does not hold it yet,
    // so a setting made before then is kept.
    for (String agent : new String[] {from, to}) {
      filterFrom.putIfAbsent(agent, defaultFilter);
      filterTo.putIfAbsent(agent, defaultFilter);
    }
    
    // A message is shown only when both its sender and its receiver are shown.
    if (filterFrom.get(from)==IN && filterTo.get(to)==IN){
      return true;
    } 
    return false;
  }

  // add this agent to filter
  public void addAgent(String agent){
    addAgent(agent, defaultFilter);
  }


  /**
   * Sets the same value for both directions.
   */
  public void addAgent(String agent, Boolean isIn){
    filterFrom.put(agent,isIn);
    filterTo.put(agent,isIn);   
  }

  // hide msgs sent from this agent
  public void hideIfFrom(String agent){
    setIf(filterFrom, agent, OUT);
  }

  // hide msgs sent to this agent
  public void hideIfTo(String agent){
    setIf(filterTo, agent, OUT);
  }

  // set ifFrom for all agents to OUT
  public void hideFromAll(){    
    setAll(filterFrom, OUT);
  }
  
  public void hideToAll(){
    setAll(filterTo, OUT);
    // Hiding all receivers still leaves "USER" shown.
    setDefault();
    
  }

  public void showIfFrom(String agent){
    setIf(filterFrom, agent, IN);
  }

  // display where we are sending a msg to
  public void showIfTo(String agent){
    setIf(filterTo, agent, IN);
  }

  // display all -- over ride any filters
  public void showFromAll(){ 
    setAll(filterFrom, IN);
  }

  public void showToAll(){
    setAll(filterTo, IN);
  }


  @Override
  public String toString(){
    return "from: " + filterFrom + "; to: " + filterTo;
  }

  //***************************************************************************
  // helper methods

  // helper func that actually changes list
  private void setIf(Hashtable<String, Boolean> list, String agent, Boolean setValue){
    list.put(agent, setValue);
  }


  /**
   * Changes only agents already known. Agents met later get defaultFilter, so hiding everything
   * does not hide senders seen afterwards.
   */
  private void setAll(Hashtable<String, Boolean> list, Boolean setValue){
    Enumeration<String> filters = list.keys();
    while (filters.hasMoreElements()){
      list.put(filters.nextElement(),setValue);
    }
  }

  // msgs sent to USER are always shown
  private void setDefault(){
    filterTo.put("USER",IN);
  }
}
