/*
 * Reads a server response event by event until an end event arrives, then sends the user to a
 * screen. Each "agent" element's attributes are copied into the static fields of AgentStore and
 * persisted. When event type 1 comes, the owner's selectedAction picks the next screen and the
 * method returns. The loop has no other return, so parse ends only on that event or on an
 * exception.
 */
package unnamed;

class AgentResponseParser extends NetworkTask {
   private final MainMenu3 owner;

   AgentResponseParser(MainMenu3 owner, String request) {
      super(request);
      this.owner = owner;
   }

   public void parse(ResponseParser parser) {

      while (true) {
         int eventType = parser.nextEvent();
         String tagName = parser.getName();
         // selectedAction -1 replaces the top screen with a settings form. 0 opens the order list
         // with true, 1 with false, and 2 pushes a settings form. Any other value re-shows the
         // screen at the top of Navigator's stack.
         if (eventType == 1) {
            switch (this.owner.selectedAction) {
               case -1:
                  Navigator.pop();
                  Navigator.push(new SettingsForm());
                  break;
               case 0:
                  OrderListScreen.open(true);
                  break;
               case 1:
                  OrderListScreen.open(false);
                  break;
               case 2:
                  Navigator.push(new SettingsForm());
                  break;
               default:
                  GameDisplay display = Navigator.getDisplay();
                  display.setScreen(Navigator.peek());
            }

            return;
         }

         // step over the result code value
         if (eventType == 2 && tagName.equals("resultCode")) {
            parser.nextEvent();
         }

         if (eventType == 2 && tagName.equals("agent")) {
            // Every agent element overwrites all stored fields and saves, so with several elements
            // the last one stays. agentShown is always set to "1".
            AgentStore.agentShown = "1";
            AgentStore.agentCode = parser.getAttribute("id");
            AgentStore.agentSurname = parser.getAttribute("name");
            AgentStore.agentBalance = parser.getAttribute("balance");
            AgentStore.agentOverdraft = parser.getAttribute("overdraft");
            AgentStore.agentReserve = parser.getAttribute("reserve");
            // When the store already has records, the values are upserted with a null first
            // argument; otherwise save() writes the static fields.
            if (AgentStore.hasRecords()) AgentStore.upsert(null, AgentStore.agentCode, AgentStore.agentSurname, AgentStore.agentBalance, AgentStore.agentOverdraft, AgentStore.agentReserve); else AgentStore.save();
         }
      }
   }
}
