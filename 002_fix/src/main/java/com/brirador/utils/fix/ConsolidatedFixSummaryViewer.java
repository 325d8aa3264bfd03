/*
 * Builds a dialog that sorts tickets by symbol, with inbound and outbound kept apart, and
 * summarizes the tickets that match the chosen direction, symbol and sides. populateSymbolBox
 * fills two symbol-keyed maps and a sorted symbol set that feeds the combo box. Each registered
 * checkbox or combo event goes through actionPerformed, which updates the shared direction and
 * symbol fields and then calls showConsolidatedTickets() to recompute totals into the text field
 * and refill the blotter. A caller can preselect the direction and symbol through the public
 * showConsolidatedTickets.
 */
package com.brirador.utils.fix;

import com.brirador.base.IPTSData;
import com.brirador.base.Ticket;
import com.brirador.ui.SimpleComboBoxModel;
import com.brirador.utils.Log;
import com.brirador.utils.TicketCollection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

public class ConsolidatedFixSummaryViewer extends JDialog implements ActionListener
{
	public static final String CLASSNAME = ConsolidatedFixSummaryViewer.class.getName();
	private static final long serialVersionUID = 1L;

	/**
	 * Both maps hold symbol to Vector of Ticket; the outbound map also receives the
	 * unknown-direction list in populateSymbolBox.
	 */
	private HashMap inboundSymbolMap = new HashMap();
	private HashMap outboundSymbolMap = new HashMap();
	/**
	 * A TreeSet keeps the combo entries sorted, and a symbol seen in both directions is listed
	 * once.
	 */
	private Set symbolSet= new TreeSet();
	private JComboBox symbolCB;
	private SimpleComboBoxModel comboBoxModel;
	private String symbol;
	
	// 20 = outbound, 21 = inbound
	private short ptsDataType;
	/**
	 * Index i matches the integer side code parsed from Ticket.getSide in includeThisSide; index 0
	 * is ALL, following the sideNames order in getSidePanel.
	 */
	private JCheckBox[] sides = new JCheckBox[7];
	private JCheckBox outCheckBox;
	private JCheckBox inCheckBox;
	private JTextField detailsTextField;
	private CustomizeTicketDetailBlotter customTicketBlotter;
	
	public ConsolidatedFixSummaryViewer(JFrame parent, boolean modal)
	{
		super(parent, modal);
		setTitle("Consolidated Fix Summary");
		// Hiding rather than disposing keeps the dialog and its maps for reuse; main switches this
		// to dispose.
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		customTicketBlotter = new CustomizeTicketDetailBlotter(new TicketCollection(), "Summary");
		customTicketBlotter.setPreferredSize(new Dimension(300, 200));

//Layout      						      
		setLayout(new BorderLayout(3, 3));
		initGUI();
		setLocationRelativeTo(parent);
	}
	
	private void initGUI()
	{
		JPanel topPanel = new JPanel(new BorderLayout());
		JPanel top1 = new JPanel(new BorderLayout());
		top1.add(getDirectionPanel(), BorderLayout.NORTH);
		top1.add(getSymbolPanel(), BorderLayout.CENTER);
		
		detailsTextField = new JTextField();
		detailsTextField.setEditable(false);
		detailsTextField.setForeground(Color.RED);
		// Keeps the default maximum width but caps the height at 20.
		Dimension d = detailsTextField.getMaximumSize();
		detailsTextField.setMaximumSize(new Dimension(d.width, 20));
		JPanel top2 = new JPanel(new BorderLayout());
		top2.add(getSidePanel(), BorderLayout.NORTH);
		top2.add(detailsTextField, BorderLayout.SOUTH);
		topPanel.add(top1, BorderLayout.WEST);
		topPanel.add(top2, BorderLayout.CENTER);
		
		topPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		add(topPanel, BorderLayout.NORTH);
		add(customTicketBlotter, BorderLayout.CENTER);
		pack();
	}
	
	private JPanel getSymbolPanel()
	{
		comboBoxModel = new SimpleComboBoxModel();
		symbolCB = new JComboBox(comboBoxModel);
		symbolCB.setPreferredSize(new Dimension(120, 20));
		
		symbolCB.addActionListener(this);
		JPanel symbolPanel = new JPanel();
		symbolPanel.add(new JLabel("Symbols"));
		symbolPanel.add(symbolCB);
		return symbolPanel;
	}
	
	private JPanel getDirectionPanel()
	{
		outCheckBox = new JCheckBox("OUTBOUND", true);
		// The outbound box starts selected, so the direction field is set to match it before any
		// event arrives.
		ptsDataType = IPTSData.OUTBOUND_TICKET_GLOBAL;
		outCheckBox.addActionListener(this);
		inCheckBox = new JCheckBox("INBOUND");
		inCheckBox.addActionListener(this);
		// The group makes the two direction checkboxes mutually exclusive, like radio buttons.
		ButtonGroup directionGroup = new ButtonGroup();
		directionGroup.add(outCheckBox);
		directionGroup.add(inCheckBox);
		JPanel directionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 8, 0));
		directionPanel.setBorder(BorderFactory.createTitledBorder("Direction"));
		directionPanel.add(outCheckBox);
		directionPanel.add(inCheckBox);
		return directionPanel;
	}
	
	private JPanel getSidePanel()
	{
		JPanel sidePanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 0));
		sidePanel.setBorder(BorderFactory.createTitledBorder("Side"));
		
		String[] sideNames = { "ALL", "BUY", "SELL", "BUY_MINUS", "SELL_PLUS", "SS", "SS_E" };
		for (int i=0; i<sides.length; i++)
		{
			sides[i] = new JCheckBox(sideNames[i], false);
			// The specific side boxes start disabled because ALL starts selected;
			// allSideCheckBoxPressed toggles them later.
			sides[i].setEnabled(false);
			sides[i].addActionListener(this);
			sidePanel.add(sides[i]);
		}
		sides[0].setSelected(true);
		sides[0].setEnabled(true);
		return sidePanel;
	}
	
	@SuppressWarnings("unchecked")
	public void populateSymbolBox(List inbound, List outbound, List unknown)
	{
		try
		{
			// The listener is detached so that clearing and refilling the model does not recompute
			// against half-built maps; finally reattaches it even after an error, before selecting
			// index 0, so that selection reaches actionPerformed and shows the first symbol.
			symbolCB.removeActionListener(this);
			clearAll();
			populateSymbolMap(inboundSymbolMap, inbound);
			populateSymbolMap(outboundSymbolMap, outbound);
			populateSymbolMap(outboundSymbolMap, unknown);
			comboBoxModel.addAll(symbolSet);
		}
		catch (Exception e)
		{
			Log.error(CLASSNAME, "populateSymbolBox", e);
		}
		finally
		{	
			symbolCB.addActionListener(this);
			if (comboBoxModel.getSize() > 0)
				symbolCB.setSelectedIndex(0);
		}
	}
	
	@SuppressWarnings({"unchecked"})
	private void populateSymbolMap(Map symbolMap, List ticketList)
	{
		if (ticketList == null)
			return;
		for (Object o : ticketList)
		{
			Ticket t = (Ticket)o;
			String symbol = t.getSymbol();
			// The first ticket of a symbol creates its Vector and adds the symbol to the combo
			// set; later tickets only append.
			Vector tickets = (Vector)symbolMap.get(symbol);
			if (tickets == null)
			{
				tickets = new Vector();
				symbolMap.put(symbol, tickets);			
				symbolSet.add(symbol);			
			}
			tickets.addElement(t);
		}
	}
	
	/**
	 * Only the symbol and direction arguments are used. Programmatic setSelected on the checkboxes
	 * fires no ActionEvent, so the recompute comes from the combo selection at the end, which sets
	 * the symbol again through actionPerformed.
	 */
	public void showConsolidatedTickets(String symbol, short ptsDataType, String side)
	{
		this.symbol = symbol;
		this.ptsDataType = ptsDataType;
		if (ptsDataType == IPTSData.OUTBOUND_TICKET_GLOBAL)
			outCheckBox.setSelected(true);
		else
			inCheckBox.setSelected(true);
		sides[0].setSelected(true);
		allSideCheckBoxPressed();
		symbolCB.setSelectedItem(symbol);
	}
	
	@SuppressWarnings("unchecked")
	private void showConsolidatedTickets()
	{
		// totalQuantity sums the order quantity of every matching ticket, filled or not.
		// avgPriceXfills weights each price by its filled quantity: fills of 100 at 10 and 300 at
		// 12 give 4600 / 400 = 11.5.
		int orderWithFills = 0;
		double avgPriceXfills = 0D;
		long filledQuantity = 0L;
		long totalQuantity = 0L;
		double avgPrice = 0D;
		
		HashMap map = ptsDataType == IPTSData.OUTBOUND_TICKET_GLOBAL ? outboundSymbolMap : inboundSymbolMap;
		List tickets = (Vector)map.get(symbol);
		
		List filteredTickets = new Vector();
		// With no tickets for the symbol, the totals stay zero and the blotter gets an empty list.
		if (tickets != null && tickets.size() > 0)
		{
			for (Object o : tickets)
			{
				Ticket t = (Ticket)o;
				if (includeThisSide(t.getSide()))
				{
					totalQuantity += t.getOrderQty();			
					if (t.getCumQty() > 0)
					{
						orderWithFills++;
						filledQuantity += t.getCumQty();
						avgPriceXfills += t.getAvgPx() * t.getCumQty();
					}
					filteredTickets.add(t);
				}
			}
		}
		// This guards the division; with no fills the average price stays 0.
		if (filledQuantity > 0)
			avgPrice = avgPriceXfills / filledQuantity;
		updateDetailsTextField(orderWithFills, totalQuantity, filledQuantity, avgPrice);
		customTicketBlotter.showTickets(filteredTickets);
	}
	
	/**
	 * The side string is read as an index into sides, so "2" checks SELL. A non-numeric value, or
	 * one outside 0 to 6 such as "9" or "-1", is logged and excluded.
	 */
	private boolean includeThisSide(String side)
	{
		if (sides[0].isSelected())	//all
			return true;
		try
		{
			int sideToInt = Integer.parseInt(side);
			if (sides[sideToInt].isSelected())
				return true;
			return false;
		}
		catch (NumberFormatException e)
		{
			Log.info(this.getClass().getName(), "includeThisSide", e.getMessage());
			return false;
		}
		catch (ArrayIndexOutOfBoundsException e)
		{
			Log.info(this.getClass().getName(), "includeThisSide", e.getMessage());
			return false;
		}
	}
	
	private void updateDetailsTextField(int ordersWithFills, long totalQuantity, long filledQuantity, double avgPrice)
	{
		// Formatting uses the default locale, with at most three decimals, so 11.56789 shows as
		// 11.568.
		NumberFormat nf = NumberFormat.getInstance();
		nf.setMaximumFractionDigits(3);
		String roundedAvgPrice = nf.format(avgPrice); 
		detailsTextField.setText("<Quantity:" + totalQuantity + ">" + 
							     "<Fills:" + ordersWithFills + ">" +
							     "<Quantity Filled:" + filledQuantity + ">" +
							     "<avgPrice:" + roundedAvgPrice +">");
	}
	
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		// Direction and symbol events only update state. The six specific side boxes match no
		// branch, yet every event still ends in a recompute.
		if (source == outCheckBox)
			ptsDataType = IPTSData.OUTBOUND_TICKET_GLOBAL;
		else if (source == inCheckBox)
			ptsDataType = IPTSData.INBOUND_TICKET_GLOBAL;
		else if (source == sides[0])
			allSideCheckBoxPressed();
		else if (source == symbolCB)
			symbol = (String)symbolCB.getSelectedItem();
		showConsolidatedTickets();
	}
	
	/**
	 * Checking ALL ticks and locks the six specific boxes; unchecking it clears and unlocks them,
	 * so sides must then be picked one by one.
	 */
	private void allSideCheckBoxPressed()
	{
		boolean select;
		boolean enable;
		if (sides[0].isSelected())
		{
			select = true;
			enable = false;
		}
		else
		{
			select = false;
			enable = true;
		}
		for (int i=1; i<sides.length; i++)
		{	
			sides[i].setSelected(select);
			sides[i].setEnabled(enable);
		}
	}
	
	/**
	 * The combo model is cleared together with the maps, so no entry is left pointing at a symbol
	 * that has no tickets.
	 */
	private void clearAll()
	{
		inboundSymbolMap.clear();
		outboundSymbolMap.clear();
		symbolSet.clear();
		comboBoxModel.clear();
	}
	
	public CustomizeTicketDetailBlotter getTicketBlotter()
	{
		return customTicketBlotter;
	}
	
	/**
	 * Runs the dialog on its own with the JGoodies Plastic look; if that look cannot be loaded,
	 * the stack trace is printed and the default look is used. The empty lists leave the combo box
	 * empty.
	 */
	public static void main(String[] args)
	{
		try
		{
			UIManager.setLookAndFeel("com.jgoodies.looks.plastic.PlasticXPLookAndFeel");
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		ConsolidatedFixSummaryViewer viewer = new ConsolidatedFixSummaryViewer(null, false);
		viewer.populateSymbolBox(Collections.EMPTY_LIST, Collections.EMPTY_LIST, Collections.EMPTY_LIST);
		viewer.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		viewer.setVisible(true);
	}
	
	
}
