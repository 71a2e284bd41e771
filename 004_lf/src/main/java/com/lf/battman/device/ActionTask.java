package com.lf.battman.device;

import java.awt.event.ActionEvent;

//实际的事件处理
class ActionTask implements Runnable {

	ActionTask(UserPanel instance, ActionEvent event) {
		this.panel = instance;
		this.e = event;
	}

	final UserPanel panel;
	final ActionEvent e;

	@Override
	public void run() {
		String cmd = e.getActionCommand();
		Object src = e.getSource();
		if        ( cmd.equals("Add") || cmd.equals("Edit") ||
	                cmd.equals("View") || cmd.equals("Copy") ) {
			//添加/修改/复制/查看 用户信息
			panel.openRowDialog( cmd );
		
		} else if ( cmd.equals("Active") ) {
			//标记为有效
			panel.changeStatus('A');
		} else if ( cmd.equals("Inactive") ) {
			//标记为无效
			panel.changeStatus('I');
		} else if ( cmd.equals("Trash") ) {
			//标记为删除
			panel.changeStatus('D');
		} else if ( cmd.equals("Delete") ) {
			//彻底删除
			panel.deleteRows();
		
		} else if ( cmd.equals("Refresh") ) {
			//查询刷新
			panel.refresh();
		
		} else if ( cmd.equals("printPortrait") ||
					cmd.equals("printLandscape") ) {
			//打印表格
			panel.printTable(cmd);
		
		} else {
			//default
			if ( src == panel.table.getPager() ) {
				// Commands not matched above only refresh when the event came from the table's
				// pager, which configureUnit registers this panel with as a page listener; other
				// commands are ignored.
				panel.refresh();
			}
		}
	}

}
