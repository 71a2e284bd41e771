/*
 * Clears the rollover flag in one AlloyOneTouchButton's model each time an action event arrives,
 * so the model stops reporting rollover.
 */
package com.incors.plaf.alloy;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RolloverResetListener implements ActionListener
{
    private final AlloyOneTouchButton button;
    
    RolloverResetListener(AlloyOneTouchButton button)
    {
        this.button = button;
    }
    
    public void actionPerformed(ActionEvent actionEvent)
    {
        button.getModel().setRollover(false);
    }
}
